/*
 * Plugs a ChatMessageSender and a plain Dialog on the host context into ImChatFragment, and
 * overrides onStart and showEmpty with empty bodies, so the base versions are not run.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import app.chat.callback.ChatSendCallback
import app.chat.send.ChatMessageSender
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams

class ChatDialogProvider:ImChatFragment (){

    override fun createSendCallback(): ChatSendCallback {
        return ChatMessageSender()
    }

    override fun createDialog(chatParam: ChatComeParams): Dialog {
        return Dialog(getHostContext())
    }

    override fun showGuideImg():Int{
        return 2
    }

    override fun onStart() {

    }

    override fun showEmpty(isEmpty:Boolean ) {

    }
}
