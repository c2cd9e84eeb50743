/*
 * Sets the activity's isAnimating flag when an animation starts. The flag stays set until
 * something else clears it, such as HideAnimationListener when the animation ends.
 */
package app.appraise.coroutine

import android.animation.Animator
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity

class ShowAnimationListener(private val activity: MixVideoChatActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        activity.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
