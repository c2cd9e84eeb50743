/*
 * Shows an outgoing video gift as a single text line: the you_send string followed directly by the
 * gift name.
 */
package app.chat.holder.gift

import android.annotation.SuppressLint
import android.widget.TextView
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.gift.GiftMessageData
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyVideoGiftModelView

class MyVideoGiftViewHolder(view: ItemMyVideoGiftModelView, private val onResend: (String, Long) -> Unit)
    : ImChatItemHolder<ItemMyVideoGiftModelView, GiftMessageData>(view) {

    @SuppressLint("SetTextI18n")
    override fun bind(data: GiftMessageData) {
        // The prefix and the name are joined with no separator, and bind changes no other view.
        val giftText: String = context.getString(R.string.you_send) + data.name
        itemView.findViewById<TextView>(R.id.tv_video_gift_content).setText(giftText)
    }
}
