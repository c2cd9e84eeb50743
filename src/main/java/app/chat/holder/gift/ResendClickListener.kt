/*
 * Handles a debounced tap on a failed gift's error view by marking the message as sending and
 * asking the holder to resend it.
 */
package app.chat.holder.gift

import android.view.View
import ui.listener.DebouncedClickListener
import app.chat.list.message.model.gift.GiftMessageData

/**
 * @description 重发点击监听器，基于 [DebouncedClickListener]
 */
internal class ResendClickListener(
    private val giftModel: GiftMessageData,
    private val holder: MyGiftViewHolder
) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View) {
        // The status is set to 1 before the callback. A null name is sent as empty and a null
        // userId as 0.
        giftModel.sendStatus = 1
        holder.onResend?.invoke(giftModel.name ?: "", giftModel.userId ?: 0)
    }
}
