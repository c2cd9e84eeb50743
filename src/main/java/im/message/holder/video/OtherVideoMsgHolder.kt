/*
 * Binds an incoming video call row: the sender's avatar and optional head background, a bubble
 * sized and styled by guard status, and a status line describing how the call ended. Tapping the
 * avatar opens the sender's home. Tapping the bubble marks VideoChatState available and then runs
 * the onVideoClick callback supplied by whoever creates the holder.
 */
package im.message.holder.video

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.common.user.UserManager
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.ImageLoadUtils
import app.common.util.TimeFormatter
import app.videochat.state.VideoChatState
import app.im.chat.holder.ImChatItemHolder
import app.im.chat.video.VideoMessageDefaultId
import app.im.route.MessageJumper
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.video.ItemOtherVideoModelView
import com.scwang.smart.refresh.layout.util.SmartUtil as c_2

/**
 * Incoming video call message. Unlike MyVideoMsgHolder it has no send status handling and uses
 * chatSubtitle for the head background.
 */
class OtherVideoMsgHolder(
    view: ItemOtherVideoModelView,
    private val onVideoClick: () -> Unit
) : ImChatItemHolder<ItemOtherVideoModelView, VideoMessageDefaultId>(view) {
    override fun bind(data: VideoMessageDefaultId) {
        val avatar = data.userMModel?.portrait
        // Passes 2 when the current user is male and 1 otherwise; the avatar is null when there is
        // no user model.
        ImageLoadUtils.loadGenderAvatar(
            context,
            avatar,
            if (UserManager.getInstance().isMale()) {
                2
            } else {
                1
            },
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait
        )
        if (chatSubtitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(context, chatSubtitle, itemView.findViewById<PortraitView>(R.id.portraitView).headBg)
        }
        itemView.findViewById<PortraitView>(R.id.portraitView).clicks().subscribe {
            MessageJumper.jumpToHome(
                activity,
                data
            )
        }
        // Both branches replace ll_video's layout params and background, so a recycled row never
        // keeps the other style; both are wrap_content wide, with guard rows 52 dp tall and others
        // 40 dp.
        if (data.isGuard) {
            itemView.findViewById<LinearLayout>(R.id.ll_video).layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, c_2.dp2px(52f))
            itemView.findViewById<LinearLayout>(R.id.ll_video).setBackgroundResource(R.drawable.bg_other_guard)
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_video).layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, c_2.dp2px(40f))
            itemView.findViewById<LinearLayout>(R.id.ll_video).setBackgroundResource(R.drawable.shape_other_chat_bg)
        }
        // Status 1 requires a non-null duration and shows talk_time followed by
        // TimeFormatter.formatClock from 0 to that duration. Statuses 2, 3 and 4 show the
        // canceled, refused and not-connected strings, and any other status sets no text.
        when (data.status) {
            1 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.talk_time) + TimeFormatter.formatClock(
                0L,
                data.duration!!
            )
            2 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.other_canceled)
            3 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.has_refused)
            4 -> itemView.findViewById<TextView>(R.id.tv_video_duration).text = context.getString(R.string.not_connected)
            else -> {
            }
        }
        // setIsAvailable(true) runs before onVideoClick, so the callback already sees the
        // available state.
        itemView.findViewById<LinearLayout>(R.id.ll_video).clicks().subscribe {
            VideoChatState.setIsAvailable(true)
            onVideoClick()
        }
    }
}
