package app.dalmelia.chat.fragment

import android.app.Dialog
import app.chat.send.ChatMessageSender2
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams

/**
 * Ignores params and always reports page type 1; onClose does nothing.
 */
class ChatComeDialogProvider : ImChatFragment() {

    override fun createSendCallback() = ChatMessageSender2()

    override fun createDialog(params: ChatComeParams) =
        Dialog(cb())

    override fun getPageType(): Int {
        return 1
    }

    override fun onClose() {

    }
}
