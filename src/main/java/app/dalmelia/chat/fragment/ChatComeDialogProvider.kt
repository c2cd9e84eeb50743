/*
 * Subclasses ImChatFragment to send via BoundPhoneChatMessageSender, return a bare Dialog whatever
 * the params, report page type 1 and ignore close.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import app.chat.send.BoundPhoneChatMessageSender
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams

class ChatComeDialogProvider : ImChatFragment() {

    override fun createSendCallback() = BoundPhoneChatMessageSender()

    override fun createDialog(params: ChatComeParams) =
        Dialog(requireContext())

    override fun getPageType(): Int {
        return 1
    }

    override fun onClose() {

    }
}
