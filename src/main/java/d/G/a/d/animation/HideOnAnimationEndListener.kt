/*
 * Animator listener that sets its target view to GONE when an animation ends. ViewFader attaches
 * it to fade-outs so the faded view stops taking layout space.
 */
package d.G.a.d.animation

import android.animation.Animator
import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideOnAnimationEndListener(@JvmField val targetView: View) : Animator.AnimatorListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationStart(animation: Animator?) {}

    /**
     * Android also calls onAnimationEnd after a cancel, so the view is hidden whether the fade
     * finishes or is cancelled.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 8656, arrayOf(Animator::class.java), Void::class.java).isSupported) return

        targetView.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
