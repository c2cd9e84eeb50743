/*
 * Renders an outgoing gift message and tracks its send state. bind draws the avatar, then either a
 * sending placeholder with a looping asset animation or the gift name, worth and icon.
 * bindPayloads later refreshes only the status view when the "payload_send_status" payload
 * arrives. On an error status, the status view's error view gets a ResendClickListener, which
 * marks the model as sending and calls onResend; onResend is internal so that listener can reach
 * it. attachStateChangeListener is added to the status view while sending and removed on success
 * or error.
 */
package app.chat.holder.gift

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import app.common.util.ImageLoadUtils
import app.common.user.UserManager
import app.rx.view.RxViews
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.gift.GiftMessageData
import app.im.route.MessageJumper
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyGiftModelView
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView

/**
 * onResend receives the gift name and the user id of the message to send again.
 */
class MyGiftViewHolder(view: ItemMyGiftModelView, internal val onResend: (String, Long) -> Unit)
    : ImChatItemHolder<ItemMyGiftModelView, GiftMessageData>(view) {
    /**
     * Starts as a no-op. Removal matches this exact instance, so a listener replaced while added
     * stays attached to the status view.
     */
    var attachStateChangeListener: View.OnAttachStateChangeListener = NoOpAttachStateListener()

    @SuppressLint("SetTextI18n")
    override fun bind(data: GiftMessageData) {
        // The gender flag comes from the current user (1 when male, otherwise 2), not from the
        // message data.
        ImageLoadUtils.loadGenderAvatar(context, data.userMModel?.portrait, if (UserManager.getInstance().isMale) 1 else 2, itemView.findViewById<PortraitView>(R.id.portraitView).portrait)
        // A non-empty chatTitle, from the base holder, is loaded as the portrait's head
        // background; otherwise the background is turned off.
        if (!chatTitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadHeadBackground(context, chatTitle, itemView.findViewById<PortraitView>(R.id.portraitView).headBg)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        }
        // The placeholder shows only when sendStatus is 1 and ids is -1. It hides the icon, clears
        // the worth and plays the loading asset, and it sets no portrait click.
        if (data.sendStatus == 1 && data.ids == -1L) {
            itemView.findViewById<TextView>(R.id.tv_gift_name).text = context.getString(R.string.sending)
            itemView.findViewById<TextView>(R.id.tv_gift_worth).text = ""
            itemView.findViewById<ImageView>(R.id.iv_gift_icon).visibility = View.INVISIBLE
            playSvga("im_audio_loading.svga", itemView.findViewById<SVGAImageView>(R.id.svg_view))
        } else {
            // Hidden here because the placeholder branch and SvgaLoadCallback make this view
            // visible.
            itemView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_gift_name).text = context.getString(R.string.send_out) + data.name
            itemView.findViewById<TextView>(R.id.tv_gift_worth).text = "${context.getString(R.string.value)}${data.worth}${context.getString(R.string.gold)}"
            itemView.findViewById<ImageView>(R.id.iv_gift_icon).visibility = View.VISIBLE
            ImageLoadUtils.loadImageWithPlaceholder(context, data.iconUrl, itemView.findViewById<ImageView>(R.id.iv_gift_icon), R.drawable.ic_gift_loading)
            // Tapping the portrait calls MessageJumper.jumpToHome with this message's data.
            RxViews.clicks(itemView.findViewById<PortraitView>(R.id.portraitView)).subscribe {
                MessageJumper.jumpToHome(activity, data)
            }
        }
    }

    /**
     * SVGAParser decodes the asset and hands the result to SvgaLoadCallback. That callback shows
     * and starts the animation, and a failed decode leaves the view unchanged.
     */
    private fun playSvga(svgFileName: String, svgaView: SVGAImageView) {
        val loader = SVGAParser(context)
        loader.decodeFromAssets(svgFileName, SvgaLoadCallback(svgaView))
    }

    /**
     * Only index 0 is read, so payloads must not be empty. Any other payload value changes nothing
     * beyond the base call.
     */
    override fun bindPayloads(data: GiftMessageData, payloads: MutableList<Any>) {
        super.bindPayloads(data, payloads)
        val payload = payloads[0]
        if (payload == "payload_send_status") {
            updateSendStatus(data)
        }
    }

    private fun updateSendStatus(giftModel: GiftMessageData) {
        // A status of 0 hides the status view. A status of 1 attaches the listener without
        // touching visibility. Any other value shows the error view with a resend click.
        if (giftModel.sendStatus == 0) {
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
        } else if (giftModel.sendStatus == 1) {
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).addOnAttachStateChangeListener(attachStateChangeListener)
        } else {
            // 显示错误状态，点击后重发
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).showError()
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).errorView.setOnClickListener(ResendClickListener(giftModel, this))
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
        }
    }
}
