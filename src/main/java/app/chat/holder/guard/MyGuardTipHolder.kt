/*
 * Shows a guard tip on the user's own side as plain text: once the PatchProxy guard lets bind run,
 * it copies the message content into tvContent and sets nothing else.
 */
package app.chat.holder.guard

import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.guard.MyGuardTipMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.guard.ItemMyGuardTipModelView

class MyGuardTipHolder(view: ItemMyGuardTipModelView) :
    ImChatItemHolder<ItemMyGuardTipModelView, MyGuardTipMessage>(view) {
    override fun bind(data: MyGuardTipMessage) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2169,
                arrayOf(MyGuardTipMessage::class.java), Void::class.java).isSupported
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
