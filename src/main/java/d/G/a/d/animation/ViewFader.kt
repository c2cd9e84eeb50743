/*
 * Toggles a view between shown and hidden with a 300 ms linear alpha fade. A visible view fades
 * from 1 to 0, and HideOnAnimationEndListener sets it to GONE when the animator ends. A view in
 * any other state is made VISIBLE and fades in from 0 to 1.
 */
package d.G.a.d.animation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.LinearInterpolator

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ViewFader {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun toggleFade(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 8657, arrayOf(View::class.java), Void::class.java).isSupported) return

        // INVISIBLE is treated like GONE and takes the fade-in branch.
        if (view.visibility == View.VISIBLE) {
            val fadeOutAnim = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f, 0f))
            fadeOutAnim.interpolator = LinearInterpolator()
            fadeOutAnim.duration = 300L
            fadeOutAnim.start()
            fadeOutAnim.addListener(HideOnAnimationEndListener(view))

        } else {
            val fadeInAnim = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f, 1f))
            fadeInAnim.interpolator = LinearInterpolator()
            fadeInAnim.duration = 300L
            fadeInAnim.start()
            // Visibility is set right away rather than in a listener, so the view is shown for the
            // whole fade-in.
            view.visibility = View.VISIBLE
        }
    }
}
