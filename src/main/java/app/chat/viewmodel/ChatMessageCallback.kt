/*
 * Receives a page of history messages for the open chat and publishes it through the view model.
 * Messages with status 2 are cached by sequenceId, and each sender's portrait is replaced before
 * the list is converted to UI models. The converted list is posted with the hasMore flag on
 * historyMessageData. An error is shown as a toast only when its code is positive and its message
 * is non-empty; any other error is dropped silently.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.ToastUtils
import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import com.garnevio.xiangyue.imbizcomponent.entity.ChatMessage
import app.im.paging.MessageConverter
import m.a.x.im.callback.MessageListCallback

/**
 * 历史消息回调
 */
class ChatMessageCallback(private val viewModel: ChatViewModel) : MessageListCallback<ChatMessage> {

    override fun onListResult(messageList: List<ChatMessage>, hasMore: Boolean) {

        // The cast throws if the logged-in user is null or is not a UserInfo.
        val userInfo = UserManager.getInstance().loginUser as UserInfo

        messageList.forEach { message ->
            // 缓存状态为 2 的消息 sequenceId=>ChatMessage
            if (message.status == 2) {
                // A later message with the same sequenceId overwrites the earlier cache entry.
                viewModel.messageCache[message.sequenceId] = message
            }
            // 自己的消息用自己的头像，其余消息在有对方头像时用对方头像
            val sender = message.userInfo
            if (sender.uid == userInfo.uid) {
                // Own messages always get selfPortrait, even when it is null.
                sender.portrait = viewModel.selfPortrait
            } else if (viewModel.peerPortrait?.isNotEmpty() == true) {
                message.userInfo.portrait = viewModel.peerPortrait
            }
        }

        val result = MessageConverter.convert(messageList)
        // LiveData.value must be set on the main thread.
        viewModel.historyMessageData.value = Pair(result, hasMore)
    }


    override fun onFailure(errorCode: Int, errorMessage: String) {
        if (errorCode > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        }
    }
}
