/*
 * Binds a text message sent by the current user and keeps its delivery state on screen. bind sets
 * the portrait, head background, text, bubble style and touch handling, then calls
 * updateSendStatus; bindPayloads reruns only updateSendStatus. Status 1 plays an SVGA loading
 * animation, and any status other than 0 or 1 shows an error view whose tap goes to
 * ResendClickListener and then to onResend.
 */
package im.chat.item.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.im.chat.holder.ImChatItemHolder
import app.im.chat.text.TextMessage
import app.im.route.MessageJumper
import app.jump.service.JumpService
import com.jakewharton.rxbinding3.view.clicks
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.text.ItemMyMsgModelView
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView
import org.koin.java.KoinJavaComponent

/**
 * onResend receives the message text and id when the user taps the error view of a failed message.
 */
class MyMsgHolder(view: ItemMyMsgModelView, val onResend: (text: String, messageId: Long) -> Unit) :
    ImChatItemHolder<ItemMyMsgModelView, TextMessage>(view) {

    val userService: JumpService by KoinJavaComponent.inject(JumpService::class.java)

    /**
     * Added to the status view while the status is 1 and removed on status 0 or on an error.
     */
    var attachStateChangeListener : View.OnAttachStateChangeListener =
        EmptyAttachListener()

    /**
     * 根据发送状态更新状态视图, 添加与删除onAttachListener
     */
    private fun updateSendStatus(data: TextMessage) {
        // Status 0: hide the status view and the loading animation.
        if (data.sendStatus == 0) {
            containerView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
            containerView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE


            containerView.findViewById<ImMsgStatusView>(R.id.statusView)
                .removeOnAttachStateChangeListener(attachStateChangeListener)

        } else if (data.sendStatus == 1) {
            // Status 1 does not touch svg_view; only bind starts the loading animation for this
            // status.
            containerView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
            containerView.findViewById<ImMsgStatusView>(R.id.statusView)
                .addOnAttachStateChangeListener(attachStateChangeListener)

        } else {
            // Any other status counts as failed. The error view is shown, and its click listener
            // is replaced with a new ResendClickListener for this message.
            containerView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
            containerView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE

            containerView.findViewById<ImMsgStatusView>(R.id.statusView).showError()
            containerView.findViewById<ImMsgStatusView>(R.id.statusView).errorView.setOnClickListener(ResendClickListener(data,this))

            containerView.findViewById<ImMsgStatusView>(R.id.statusView)
                .removeOnAttachStateChangeListener(attachStateChangeListener)

        }

    }

    override fun bind(data: TextMessage) {
        val portraitView: PortraitView = containerView.findViewById<PortraitView>(R.id.portraitView)
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.getInstance().isMale) 1 else 2,
            portraitView.portrait
        )
        // Only a non-null, non-empty chatTitle turns on the head background and loads it.
        if (chatTitle != null && chatTitle?.isEmpty() == false) {
            portraitView.isHeadBg = true
            ImageLoadUtils.loadImage(context, chatTitle, portraitView.headBg)
        } else {
            portraitView.isHeadBg = false
        }
// svg_view becomes visible only after the asset is decoded in SvgaLoadCallback; every other status
// hides it here.
if (data.sendStatus == 1){
        val imageView = containerView.findViewById<SVGAImageView>(R.id.svg_view)
    playLoadingAnimation("im_audio_loading.svga", imageView)
    containerView.findViewById<TextView>(R.id.tvContent).text = data.text
} else {
    containerView.findViewById<SVGAImageView>(R.id.svg_view).visibility = View.GONE
    containerView.findViewById<TextView>(R.id.tvContent).text = data.text

}
        // Guard messages get bg_my_guard and padding of 8, 9, 9, 9 dp (start, top, end, bottom);
        // other messages get shape_mine_chat_bg with 5, 8, 11, 10 dp. Both branches set padding
        // and background, so a reused view does not keep the other style.
        if (data.isGuard) {
            containerView.findViewById<TextView>(R.id.tvContent).setPaddingRelative(
                SmartUtil.dp2px(8f),
                SmartUtil.dp2px(9f),
                SmartUtil.dp2px(9f),
                SmartUtil.dp2px(9f)
            )
            containerView.findViewById<ConstraintLayout>(R.id.rl_msg_content)
                .setBackgroundResource(
                    R.drawable.bg_my_guard
                )
        } else {
            containerView.findViewById<TextView>(R.id.tvContent).setPaddingRelative(
                SmartUtil.dp2px(5f),
                SmartUtil.dp2px(8f),
                SmartUtil.dp2px(11f),
                SmartUtil.dp2px(10f)
            )
            containerView.findViewById<ConstraintLayout>(R.id.rl_msg_content)
                .setBackgroundResource(
                    R.drawable.shape_mine_chat_bg
            )
        }


        // ConsumeTouchListener returns true for every event, so tvContent's own onTouchEvent is
        // never called for them.
        containerView.findViewById<TextView>(R.id.tvContent).setOnTouchListener(ConsumeTouchListener())
        containerView.findViewById<PortraitView>(R.id.portraitView)
            .clicks()
            .subscribe { MessageJumper.jumpToHome(activity, data) }
        updateSendStatus(data)
    }
    private fun playLoadingAnimation(fileName: String, view: SVGAImageView){
        // The decoded animation goes to SvgaLoadCallback, which shows the view and starts
        // playback.
        SVGAParser(context).decodeFromAssets(fileName, SvgaLoadCallback(view))

    }

    override fun bindPayloads(data: TextMessage, payloads: MutableList<out Any>) {
        super.bindPayloads(data, payloads)
        // Only the first payload is read, so the list must be non-empty; "payload_send_status"
        // refreshes just the status views.
        if (payloads[0] == "payload_send_status") {
            updateSendStatus(data)
        }
    }

}
