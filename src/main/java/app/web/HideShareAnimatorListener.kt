/*
 * Hides the bottom share bar once an animation finishes; only the end callback does anything, and
 * the other three callbacks are empty.
 */
package app.web

import android.animation.Animator
import android.view.View
import android.widget.RelativeLayout
import com.garnevio.xiangyue.web.R

class HideShareAnimatorListener(private val fragment: WebViewFragment2) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator?) {
        // The !! throws if the fragment has no view or the view has no bottom_share layout, so the
        // animation must end while the view exists.
        fragment.view?.findViewById<RelativeLayout>(R.id.bottom_share)!!.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }
}
