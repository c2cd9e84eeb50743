/*
 * Ends an agree animation on a list item by swapping the animation view back out.
 */
package app.user.blog.filter

import android.view.View
import com.opensource.svgaplayer.SVGACallback

class AgreeAnimationCallback constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
) : SVGACallback {
    override fun onPause() {}

    /**
     * Undoes the swap made when the animation started: icon visible, SVGA view hidden.
     */
    override fun onFinished() {
        holder.agreeView.visibility = View.VISIBLE
        holder.agreeSvga.visibility = View.INVISIBLE
    }

    override fun onRepeat() {}

    override fun onStep(position: Int, progress: Double) {}
}
