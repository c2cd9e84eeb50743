/*
 * Animator listener that runs the optional endAction when an animation ends and ignores start,
 * repeat and cancel.
 */
package app.chat.voice

import android.animation.Animator

/**
 * 动画结束时执行回调
 */
class AnimatorEndListener(val endAction: (() -> Unit)?) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Android also calls this after a cancel.
        endAction?.invoke()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
