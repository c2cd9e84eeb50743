package im.sdk.core.api.callback

/** The IM's answer with a page of conversations: m.a.x.im.callback.ConversationListCallback. */
typealias ConversationListCallback<T> = m.a.x.im.callback.ConversationListCallback<T>
