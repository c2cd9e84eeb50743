package app.device

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideKeyboard(view)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hide(activity: Activity?) = hideKeyboard(activity)

    @JvmStatic
    fun hideSoftInput(activity: Activity?) = hideKeyboard(activity)

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** True while the keyboard covers more than a quarter of the window. */
    @JvmStatic
    fun isShowing(activity: Activity): Boolean {
        val decor = activity.window.decorView
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        val height = decor.rootView.height
        return height > 0 && height - visible.bottom > height / 4
    }

    /** Told the keyboard's new height when it changes. */
    fun interface HeightCallback {
        fun onHeightChanged(height: Int)
    }

    /** How far the window's visible frame ends above the bottom of its root view: the keyboard, when shown. */
    @JvmStatic
    fun getKeyboardHeight(window: Window): Int {
        val decor = window.decorView
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        return (decor.rootView.height - visible.bottom).coerceAtLeast(0)
    }

    /** The height of the window's visible frame. */
    @JvmStatic
    fun getVisibleHeight(window: Window): Int {
        val visible = Rect()
        window.decorView.getWindowVisibleDisplayFrame(visible)
        return visible.height()
    }
}
