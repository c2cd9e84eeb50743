/*
 * Turns one received message into a SystemMsgModel carrying its id, text and creation time, then
 * publishes it to messageList as a single-element list. Failures are ignored.
 */
package app.chat.viewmodel

import app.chat.list.message.model.system.SystemMsgModel
import app.im.entity.ConversationBase
import m.a.x.im.callback.MessageCallback

/**
 * 消息回调
 */
class MessageReceiveCallback(private val presenter: ImChatModel) :
    MessageCallback<ConversationBase> {
    override fun onResult(data: ConversationBase?) {
        // A null data still produces a model, with every field null.
        val systemMsg = SystemMsgModel(data?.messageId)
        systemMsg.content = data?.content?.content
        systemMsg.createTime = data?.createTime
        presenter.messageList.value = listOf(systemMsg)
    }

    override fun onFailure(code: Int, errorMessage: String?) {}
}
