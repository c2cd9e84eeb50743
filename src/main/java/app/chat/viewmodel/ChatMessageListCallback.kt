/*
 * Takes a page of messages loaded by the IM SDK. It caches each status-2 message in the
 * presenter's messageCache by sequenceId and sets portraits: your own messages get
 * presenter.portrait, and others get extraInfo. It then converts the list and posts it with the
 * first flag to recentMessages.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.ToastUtils
import app.common.user.UserManager
import app.im.entity.ConversationBase
import app.im.paging.MessageConverter as ConversationConverter
import tech.sdk.im.api.callback.MessageListCallback
import app.im.core.api.model.UserInfo

/**
 * 消息列表回调
 */
class ChatMessageListCallback(private val presenter: ImChatModel) : MessageListCallback {
    override fun onListResult(list: List<ConversationBase>, first: Boolean) {
        var me = UserManager.getInstance().getUserInfo()
        for (message in list) {
            // Status-2 entries are kept so that the send and resend callbacks can later remove
            // them by the same sequenceId once they succeed.
            if (message.status == 2) {
                presenter.messageCache.put(
                    message.sequenceId,
                    message
                )
            }
            val userInfo = message.userInfo as UserInfo
            if (userInfo.uid == me.uid) {
                userInfo.portrait = presenter.portrait
            } else {
                // A null or empty extraInfo leaves the peer's own portrait unchanged.
                if (presenter.extraInfo != null && presenter.extraInfo!!.length > 0) {
                    userInfo.portrait = presenter.extraInfo
                }
            }
        }
        val result = ConversationConverter.convert(list, false)
        presenter.recentMessages.setValue(Pair(result, first))
    }

    override fun onFailure(code: Int, errorMessage: String) {
        // Codes of zero or below, or an empty message, fail without any visible feedback.
        if (code > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        }
    }
}
