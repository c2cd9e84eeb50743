/*
 * Shows a guard tip from the other side as plain text, the counterpart of MyGuardTipHolder. After
 * the PatchProxy guard, bind copies the message content into tvContent and sets nothing else.
 */
package app.chat.holder.guard

import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.guard.OtherGuardTipMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.guard.ItemOtherGuardTipModelView

class OtherGuardTipHolder(view: ItemOtherGuardTipModelView) :
    ImChatItemHolder<ItemOtherGuardTipModelView, OtherGuardTipMessage>(view) {
    override fun bind(data: OtherGuardTipMessage) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2170,
                arrayOf(OtherGuardTipMessage::class.java), Void::class.java).isSupported
        ) {
            return
        }
        // The content is shown as given, with no prefix, suffix or formatting added.
        itemView.findViewById<TextView>(R.id.tvContent).text = data.content
    }

    companion object {

        /**
         * Read by PatchProxy in bind; null means bind runs as written.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
