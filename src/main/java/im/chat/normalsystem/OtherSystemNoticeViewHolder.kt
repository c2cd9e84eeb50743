/*
 * Binds a system notice row from the other side: it shows the content and a button labelled from
 * button_content. A button tap sets VideoChatState to available, then invokes the onVideoClick
 * callback given at construction. A PrefStore flag, read as false when absent, decides whether the
 * button is visible or gone.
 */
package im.chat.normalsystem

import android.view.View
import android.widget.TextView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.normalsystem.ItemOtherNormalSystemModelView
import app.device.PrefStore
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.normalsystem.OtherNormalSystemModel
import com.jakewharton.rxbinding3.view.clicks
import app.videochat.state.VideoChatState

class OtherSystemNoticeViewHolder(
    view: ItemOtherNormalSystemModelView,
    private val onVideoClick: () -> Unit
) : ImChatItemHolder<ItemOtherNormalSystemModelView, OtherNormalSystemModel>(view) {

    override fun bind(data: OtherNormalSystemModel) {
        itemView.findViewById<TextView>(R.id.tvContent).text = data.content
        // A null button_content becomes an empty label, so a reused view does not keep an earlier
        // message's text.
        itemView.findViewById<TextView>(R.id.tv_go_video).text = data.button_content ?: ""
        itemView.findViewById<TextView>(R.id.tv_go_video).clicks().subscribe {
            // The order matters: availability is set first, so onVideoClick runs with video chat
            // already marked available.
            VideoChatState.setAvailable(true)
            onVideoClick.invoke()
        }
        // Checked on each bind; rows already on screen keep their visibility until they are bound
        // again.
        if (PrefStore.common.get(
                PrefStore.PrefKeys.femaleShowIntimacyUnlimitedNotifyButton,
                false
            )
        ) {
            itemView.findViewById<TextView>(R.id.tv_go_video).visibility =  View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_go_video).visibility =  View.GONE
        }
    }
}
