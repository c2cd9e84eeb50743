/*
 * Shows one tab as a centred text whose colour follows the selected state. When called with an
 * animation, setTabState starts the shared scale (1 to 1.15 about the centre, 300 ms). A primary
 * tab then also starts a 360° rotation. A view runs one Animation at a time, so that rotation
 * replaces the scale. The rotation gets a TabButtonAnimator that is given the same scale instance
 * and duration.
 */
package com.garnevio.xiangyue.commoncomponent.widget.tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatTextView
import app.tab.animation.TabButtonAnimator

/**
 * One tab of the main screen's tab bar (MainTabHost): its text shows selected or not, and a selected primary tab
 * turns its icon once.
 */
class TabButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * A single instance, reused by setTabState, scheduleAnimation and the rotation's listener.
     */
    private val scale = ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        .apply { duration = ANIM_DURATION }

    init {
        gravity = Gravity.CENTER
        setTextColor(COLOR_NORMAL)
    }

    fun setTabState(isSelected: Boolean, callAnim: Boolean, isPrimary: Boolean) {
        this.isSelected = isSelected
        setTextColor(if (isSelected) COLOR_SELECTED else COLOR_NORMAL)
        if (callAnim) {
            startAnimation(scale)
        }
        // Started right after the scale, so on a primary tab the rotation is the animation that
        // runs.
        if (callAnim && isPrimary) {
            startRotateAnim()
        }
    }

    fun startRotateAnim() {
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = ANIM_DURATION
        rotate.setAnimationListener(TabButtonAnimator(this, scale, false, ANIM_DURATION))
        startAnimation(rotate)
    }

    /** Scales the button again after the delay. */
    fun scheduleAnimation(delay: Long) {
        // The posted scale runs after `delay` ms, whatever the tab's state is by then.
        postDelayed({ startAnimation(scale) }, delay)
    }

    companion object {
        private const val ANIM_DURATION = 300L
        private val COLOR_SELECTED = Color.parseColor("#FF4B65")
        private val COLOR_NORMAL = Color.parseColor("#999999")
    }
}
