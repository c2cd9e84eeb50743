/*
 * Animation listener that, when the observed animation starts, runs a scale animation on a tab
 * button and, if repeating is enabled, schedules another run.
 */
package app.tab.animation

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.garnevio.xiangyue.commoncomponent.widget.tab.TabButton
import ui.listener.AbstractAnimationListener

class TabButtonAnimator(
  private val tabButton: TabButton,
  private val scaleAnimation: ScaleAnimation,
  private val repeatAnimation: Boolean,
  val duration: Long
) : AbstractAnimationListener() {
  override fun onAnimationStart(animation: Animation) {
    tabButton.startAnimation(scaleAnimation)
    if (repeatAnimation) {
      // Passes twice the duration to the button, for example 600 for a duration of 300.
      tabButton.scheduleAnimation(duration * 2)
    }
  }
}
