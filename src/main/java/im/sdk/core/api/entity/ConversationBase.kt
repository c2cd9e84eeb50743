package im.sdk.core.api.entity

/** A conversation of the IM, of any user and content type: the IM model's ConversationBase. */
typealias ConversationBase = app.im.core.api.model.ConversationBase<*, *>
