/*
 * Restores the chat icon in a list row once the say-hello SVGA animation finishes, by hiding the
 * animation view and showing the icon view again.
 */
package app.user.blog.filter

import android.view.View
import com.garnevio.xiangyue.torvaria.R
import com.opensource.svgaplayer.SVGACallback

class SayHelloAnimationCallback constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
) : SVGACallback {
    /**
     * Pause, repeat and step events leave the row as it is, so only the finish event swaps the
     * views.
     */
    override fun onPause() {}

    /**
     * GONE frees goToChatSvga's space for goToChatView, whose icon is reset to send_msg_icon.
     */
    override fun onFinished() {
        holder.goToChatSvga.visibility = View.GONE
        holder.goToChatView.visibility = View.VISIBLE
        holder.goToChatView.setImageResource(R.drawable.send_msg_icon)
    }

    override fun onRepeat() {}

    override fun onStep(position: Int, progress: Double) {}
}
