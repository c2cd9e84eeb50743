/*
 * Clears the activity's isAnimating flag when an animation ends. A cancelled Animator also
 * receives onAnimationEnd, so a cancellation clears the flag too.
 */
package app.appraise.coroutine

import android.animation.Animator
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity

class HideAnimationListener(private val activity: MixVideoChatActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        activity.isAnimating = false
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
