package app.common.support

import android.app.Activity
import app.device.KeyboardUtils

/** Helpers for a screen that is about to show a dialog over itself. */
object ActivityUtils {
    /** Readies [activity] for a dialog: its soft keyboard goes away. */
    @JvmStatic
    fun prepare(activity: Activity) {
        KeyboardUtils.hideKeyboard(activity)
    }

    /** Whether [activity] (named [className], its local class name) is the one the user sees now: resumed and not finishing. */
    @JvmStatic
    fun isForeground(activity: Activity, className: String): Boolean =
        activity.localClassName == className && !activity.isFinishing &&
            (activity as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) != false
}
