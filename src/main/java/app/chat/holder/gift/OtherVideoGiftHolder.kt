/*
 * Binds a received video gift into a chat row by writing a single text, the send_you string
 * followed by the gift name; no avatar, icon or click handling is set up here.
 */
package app.chat.holder.gift

import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.gift.GiftMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.gift.ItemOtherVideoGiftModelView

class OtherVideoGiftHolder(view: ItemOtherVideoGiftModelView) :
    ImChatItemHolder<ItemOtherVideoGiftModelView, GiftMessage>(view) {

    override fun bind(data: GiftMessage) {
        // When PatchProxy reports the call as supported, bind is handled elsewhere and the text is
        // left unchanged.
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2168,
                arrayOf(GiftMessage::class.java), Void::class.java).isSupported
        ) {
            return
        }
        val context = context
        itemView.findViewById<TextView>(R.id.tv_video_gift_content).text =
            context.getString(R.string.send_you) + data.name
    }

    companion object {

        /**
         * Read by PatchProxy in bind; while it is null, bind runs its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
