/*
 * Empty defaults for all three animation callbacks, so subclasses override only the ones they
 * need.
 */
package ui.listener

import android.view.animation.Animation

abstract class AbstractAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
