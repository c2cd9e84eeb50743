package im.sdk.core.api.conversation.request

/** The request of a page of the conversation list (its extra goes to the server): app.message.model.ConversationRequest. */
typealias ConversationListRequest = app.message.model.ConversationRequest
