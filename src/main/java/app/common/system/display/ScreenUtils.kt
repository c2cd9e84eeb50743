package app.common.system.display

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

/**
 * The screen's size in pixels.
 */
object ScreenUtils {

    /** [width, height] of the screen. */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    /** The height of the activity's content area, below the status bar; the screen's while not laid out. */
    @JvmStatic
    fun getContentHeight(activity: Activity): Int {
        val content = activity.window?.decorView?.findViewById<android.view.View>(android.R.id.content)
        val height = content?.height ?: 0
        return if (height > 0) height else getScreenSize(activity)[1]
    }
}
