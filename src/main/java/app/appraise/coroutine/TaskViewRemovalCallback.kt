/*
 * Handles playback events of an SVGA view, and only onFinished acts. It calls the activity's
 * onSvgaEnd and then detaches the view held in the ref from the rootView layout, so a finished
 * animation does not stay in the view hierarchy.
 */
package app.appraise.coroutine

import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.opensource.svgaplayer.SVGACallback
import kotlin.jvm.internal.Ref

class TaskViewRemovalCallback(private val activity: MixVideoChatActivity, private val svgaView: Ref.ObjectRef<SVGAImageView>) : SVGACallback {
    override fun onPause() {}
    override fun onStep(frame: Int, progress: Double) {}


    override fun onRepeat() {}


    override fun onFinished() {
        activity.onSvgaEnd()
        activity.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.rootView).removeView(svgaView.element)
    }
}
