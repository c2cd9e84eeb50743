/*
 * Fades a view out or in by animating its alpha over duration milliseconds (300 by default) with
 * an accelerating curve; a call does nothing when the view already has the target visibility.
 */
package app.redpacket.rain

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator

/**
 * 渐变显示和隐藏一个view
 * 思路： 渐变首先需要View是可见状态（visiable==View.View）;
 * 隐藏：1）首先对一个visiable的view进行透明度从1减小到0的变化;
 * 显示：1）首先需要把一个gone状态的view置为透明度alpha = 0; 即透明状态;
 * 2）然后把其visiable置为View；
 * 3）对该透明的view进行透明度从0到1的变化；从而实现view的显示；
 */
fun View.fadeOut(duration: Long = 300) {
    // Only GONE is skipped, so an INVISIBLE view still runs the 1-to-0 alpha animation.
    if (visibility != View.GONE) {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        animator.duration = duration;
        animator.addListener(HideOnAnimationEnd(this, animator));
        animator.interpolator = AccelerateInterpolator(1f);
        animator.start();
    }
}

fun View.fadeIn(duration: Long = 300) {
    if (visibility != View.VISIBLE) {
        // Alpha goes to 0 before the view turns VISIBLE, so it is not drawn at full opacity before
        // the animation starts.
        alpha = 0f;
        visibility = View.VISIBLE;
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animator.duration = duration;
        animator.addListener(FadeInListener(this, animator));
        animator.interpolator = AccelerateInterpolator(1f);
        animator.start();
    }
}
