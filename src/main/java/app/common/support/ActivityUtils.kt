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
}
