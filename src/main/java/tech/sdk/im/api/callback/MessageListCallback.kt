package tech.sdk.im.api.callback

/** The IM's answer with a page of a chat's messages (app.im.entity.ConversationBase). */
typealias MessageListCallback = m.a.x.im.callback.MessageListCallback<app.im.entity.ConversationBase>
