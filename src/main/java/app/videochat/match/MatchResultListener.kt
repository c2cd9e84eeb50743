/*
 * Ties the end of an SVGA animation to navigation: once playback finishes, the activity opens
 * video chat with the given params.
 */
package app.videochat.match

import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.videochat.match.MatchActivity
import com.opensource.svgaplayer.SVGACallback

class MatchResultListener(
    private val params: VideoChatParams?,
    private val activity: MatchActivity
) : SVGACallback {
    override fun onFinished() {
        // If params is null, finishing does nothing.
        params?.let {
            activity.jumpToVideoChat(it)
        }
    }
    override fun onStep(frame: Int, percentage: Double) {}
    override fun onRepeat() {}
    override fun onPause() {}
}
