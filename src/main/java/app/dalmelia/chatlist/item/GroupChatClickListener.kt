/*
 * Opens a conversation when a chat list item is clicked, with clicks debounced by the base
 * listener. It copies the model's target, type, name, portrait and last message type into
 * ChatComeParams, then picks the screen from that type and the target id.
 */
package app.dalmelia.chatlist.item

import android.view.View
import com.garnevio.xiangyue.commoncomponent.routerparam.ChatComeParams
import com.garnevio.xiangyue.imbizcomponent.ImChatActivity
import com.garnevio.xiangyue.imbizcomponent.ImNewSystemChatActivity
import com.garnevio.xiangyue.imbizcomponent.ImSystemChatActivity
import app.flow.getActivity
import chat.list.model.ImChatModelBase
import ui.listener.DebouncedClickListener

class GroupChatClickListener(private val model: ImChatModelBase,
                             private val host: SingleChatItemPresenter) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        // targetId is asserted non-null, so a model without one throws here.
        val params = ChatComeParams(
            model.targetId!!,
            model.conversationType, model.name, model.portrait
        )
        params.lastMsgType = model.lastMessageType
        // These last message types open a system conversation instead of the normal chat
        if (params.lastMsgType == 124
            || params.lastMsgType == 123
            || params.lastMsgType == 113
            || params.lastMsgType == 127
        ) {
            // Within those types, target id 1028 opens the newer system screen and any other id
            // the older one.
            if (params.targetId.toString() == "1028") {
                ImNewSystemChatActivity.start(host.context!!, params)
            } else {
                ImSystemChatActivity.start(host.context!!, params)
            }
        } else {
            // Opens the normal chat only if an Activity is found for the host context; otherwise
            // the click does nothing.
            getActivity(host.context)?.let { ImChatActivity.start(it, params) }
        }
    }
}
