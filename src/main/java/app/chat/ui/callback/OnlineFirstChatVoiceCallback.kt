/*
 * Saves the text-or-voice item picked in ChooseChatDialog on the activity, so later taps send it
 * without the dialog, and sends it at once to the user whose params the ref holds.
 */
package app.chat.ui.callback

import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.activity.OnlineFirstChatActivity
import com.garnevio.xiangyue.repository.source.api.ChatTextOrVoice
import app.im.dialog.ChooseChatDialog
import kotlin.jvm.internal.Ref

class OnlineFirstChatVoiceCallback(
    private val activity: OnlineFirstChatActivity,
    private val params: Ref.ObjectRef<ChatComeParams>
) : ChooseChatDialog.SendChatListener {

    override fun onChatSelected(chatTextOrVoice: ChatTextOrVoice) {
        activity.choosedChatTextOrVoice = chatTextOrVoice
        activity.sendOnlineChat(chatTextOrVoice, params.element)
    }
}
