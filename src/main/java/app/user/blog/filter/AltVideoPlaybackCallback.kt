package app.user.blog.filter

import android.view.View
import com.garnevio.xiangyue.torvaria.R
import d.y.a.c_2

class AltVideoPlaybackCallback constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
) : c_2 {
    override fun onPause() {}

    /**
     * GONE frees goToChatSvga's space for goToChatView, whose icon is reset to send_msg_icon.
     */
    override fun b() {
        holder.goToChatSvga.visibility = View.GONE
        holder.goToChatView.visibility = View.VISIBLE
        holder.goToChatView.setImageResource(R.drawable.send_msg_icon)
    }

    override fun c() {}

    override fun a(
        position: Int,
        progress: Double,
    ) {}
}
