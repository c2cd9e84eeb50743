/*
 * When the SVGA animation finishes, tells the page the animation at position has ended, then
 * removes the referenced view from the rootView layout.
 */
package app.dalmelia.chat.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.imbizcomponent.R
import kotlin.jvm.internal.Ref

class RemoveViewListener(
    private val page: ImChatFragment,
    private val position: Int,
    private val viewRef: Ref.ObjectRef<SVGAImageView?>
) : SVGACallback {

    override fun onFinished() {
        page.onAnimationEnd(position)
        // viewRef is read only now, so it removes whatever view the caller has stored there by the
        // time playback ends.
        page.view?.findViewById<ConstraintLayout>(R.id.rootView)?.removeView(viewRef.element)
    }

    override fun onRepeat() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onPause() {

    }
}
