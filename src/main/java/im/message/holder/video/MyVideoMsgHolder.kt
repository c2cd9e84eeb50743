package im.message.holder.video

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.common.user.UserManager
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.ImageLoadUtils
import app.common.util.TimeFormatter
import app.videochat.state.VideoChatState
import app.im.chat.holder.ImChatItemHolder
import app.im.chat.video.VideoMessage
import app.im.route.MessageJumper
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.video.ItemMyVideoModelView
import com.garnevio.xiangyue.imbizcomponent.view.ImMsgStatusView
import com.scwang.smart.refresh.layout.util.SmartUtil as c_2

class MyVideoMsgHolder(
    view: ItemMyVideoModelView,
    val userId: Long,
    val nick: String,
    val portrait: String,
    private val onVideoClick: () -> Unit
) : ImChatItemHolder<ItemMyVideoModelView, VideoMessage>(view) {
    /**
     * The default does nothing. Assign a real listener to react to the status view attaching while
     * a message is sending.
     */
    var attachStateChangeListener: View.OnAttachStateChangeListener = EmptyAttachStateListener()
    override fun bind(data: VideoMessage) {
        val avatar = data.userMModel?.portrait
        ImageLoadUtils.loadGenderAvatar(
            context,
            avatar,
            if (UserManager.getInstance().isMale()) {
                1
            } else {
                2
            },
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait
        )
        if (chatTitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(context, chatTitle, itemView.findViewById<PortraitView>(R.id.portraitView).headBg)
        }
        itemView.findViewById<PortraitView>(R.id.portraitView).clicks().subscribe {
            MessageJumper.jumpToHome(
                activity,
                data
            )
        }
        if (data.isGuard) {
            // A new LayoutParams replaces the one from the layout, so any margins or weight set
            // there are lost.
            itemView.findViewById<LinearLayout>(R.id.ll_video).layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, c_2.dp2px(52f))
            itemView.findViewById<LinearLayout>(R.id.ll_video).setBackgroundResource(R.drawable.bg_my_guard)
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_video).layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, c_2.dp2px(40f))
            itemView.findViewById<LinearLayout>(R.id.ll_video).setBackgroundResource(R.drawable.shape_mine_chat_bg)
        }
        when (data.status) {
            // For status 1, duration must not be null, or this throws.
            1 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.talk_time) + TimeFormatter.formatClock(0L, data.duration!!)
            2 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.canceled)
            3 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.other_has_refused)
            4 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.not_connected)
            else -> {
            }
        }
        itemView.findViewById<LinearLayout>(R.id.ll_video).clicks().subscribe {
            // The flag is set before the callback runs, so the callback already sees it.
            VideoChatState.setIsAvailable(true)
            onVideoClick()
        }
        updateSendStatus(data)

    }

    // sendStatus: 0 sent, 1 sending, anything else failed
    private fun updateSendStatus(data: VideoMessage) {
        when {
            data.sendStatus == 0 -> {
                // INVISIBLE keeps the status view's space in the layout, so the bubble does not
                // shift when sending ends.
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            }
            data.sendStatus == 1 -> {
                // Visibility is not changed here, so the status view keeps whatever the previous
                // state left.
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).addOnAttachStateChangeListener(attachStateChangeListener)
            }
            else -> {
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).showError()
                // Each bind sets a new listener bound to the current message, replacing any left
                // from a recycled item.
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).errorView.setOnClickListener(ResendClickListener(data))
                itemView.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            }
        }
    }

    override fun bindPayload(data: VideoMessage, payloads: MutableList<Any?>) {
        super.bindPayload(data, payloads)
        // Only the first payload is checked. An empty list throws here, so callers must pass at
        // least one payload.
        if (payloads[0] == "payload_send_status") {
            updateSendStatus(data)
        }
    }
}
