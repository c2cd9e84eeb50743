/*
 * Hides the target view by setting it to GONE when its animation ends, then removes every listener
 * from the animator, this one included. Android also calls onAnimationEnd after a cancel, so a
 * cancelled animation still hides the view.
 */
package app.redpacket.rain

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class HideOnAnimationEnd(private val target: View,
                         private val animator: ObjectAnimator) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        target.visibility = View.GONE
        this.animator.removeAllListeners()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {

    }
}
