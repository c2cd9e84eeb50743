/*
 * Listener that fadeIn attaches to its alpha animator; only the end callback does anything, and
 * the other three are empty.
 */
package app.redpacket.rain

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

internal class FadeInListener(private val view: View, private val animator: ObjectAnimator) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // fadeIn already set VISIBLE before starting, and this sets it again once the animation
        // ends.
        view.visibility = View.VISIBLE
        animator.removeAllListeners()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
