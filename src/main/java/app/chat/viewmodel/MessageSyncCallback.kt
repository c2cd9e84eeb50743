/*
 * Handles live updates to a chat's ordered messages. Messages with status 2 are cached in the view
 * model by sequenceId. The converted list is posted with hasMore to newMessageData. ImSdk is then
 * asked for a read time for the target, and the conversation is marked read up to the newest
 * message that is neither local nor missing a messageId. Errors are toasted only when the code is
 * positive and the text is non-empty.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.ToastUtils
import com.garnevio.xiangyue.imbizcomponent.entity.ChatMessage
import app.im.paging.ConversationReadHelper
import app.im.paging.MessageConverter
import app.im.core.ImSdk
import m.a.x.im.callback.MessageListCallback

/**
 * 数据同步回调
 */
class MessageSyncCallback(private val viewModel: ChatViewModel) : MessageListCallback<ChatMessage> {
    companion object {

        /**
         * 会话消息已读上报
         */
        private fun sendReadReceipt(
            messageList: List<ChatMessage>,
            viewModel: ChatViewModel,
            readTime: Long?
        ) {
            // 取最后一条非本地且有 messageId 的消息上报已读
            val lastConversation = messageList
                .lastOrNull { !(it.isLocal || it.messageId == 0L) }
            if (lastConversation != null) {
                ConversationReadHelper.markReadWithExtra(
                    viewModel.chatParams.targetId,
                    1,
                    lastConversation.messageId,
                    readTime ?: 0L,
                    null
                )
            }
        }
    }

    /**
     * 通过该接口订阅有序消息的变化
     * @param messageList 消息列表
     * @param hasMore     是否还有更多消息
     */
    override fun onListResult(messageList: List<ChatMessage>, hasMore: Boolean) {

        messageList.forEach { message ->
            // 缓存状态为 2 的消息 sequenceId=>ChatMessage
            if (message.status == 2) {
                viewModel.messageCache[message.sequenceId] = message
            }
        }

        val result = MessageConverter.convert(messageList)
        viewModel.newMessageData.value = Pair(result, hasMore)

        // 用回调返回的时间上报已读
        ImSdk.getInstance().queryLatestMessage(viewModel.chatParams.targetId, 1) { readTime ->
            sendReadReceipt(messageList, viewModel, readTime)
        }
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
        if (errorCode > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        }
    }

}
