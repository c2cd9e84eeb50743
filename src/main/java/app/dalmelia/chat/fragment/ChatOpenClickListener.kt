/*
 * Handles a debounced click on a conversation item. It builds ChatComeParams from the item's model
 * and starts one of three chat activities, chosen by the last message type and the target id.
 */
package app.dalmelia.chat.fragment

import android.view.View
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity
import com.garnevio.xiangyue.imbizcomponent.ImNewSystemChatActivity
import com.garnevio.xiangyue.imbizcomponent.ImSystemChatActivity
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import ui.listener.DebouncedClickListener

class ChatOpenClickListener(private val chatModel: BaseImChatModel, private val owner: MsgCenterFragment) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        val chatParams = chatModel.run {
            // The !! throws a NullPointerException if the model has no targetId. lastMsgType is
            // not a constructor argument, so it is set afterwards in apply.
            ChatComeParams(targetId!!, conversationType, name, portrait)
        }.apply {
            lastMsgType = chatModel.lastMessageType
        }
        // these last message types open one of the system chat screens
        if (chatParams.lastMsgType == 124
            || chatParams.lastMsgType == 123
            || chatParams.lastMsgType == 127
        ) {
            // The target id is compared as text. The !! on getHostContext throws if the owner
            // fragment has no host.
            if (chatParams.targetId.toString() == "1028") {
                ImNewSystemChatActivity.start(owner.getHostContext()!!, chatParams)
            } else {
                ImSystemChatActivity.start(owner.getHostContext()!!, chatParams)
            }
        } else {
            ImChatActivity.start(owner.getHostContext()!!, chatParams)
        }
    }
}
