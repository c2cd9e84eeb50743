/*
 * Converts dp to whole pixels using the display density, and reads the screen's pixel size; the
 * overloads without a Context use the one from AppContext.
 */
package app.device

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import d.app.core.base.utils.AppContext

/**
 * dp to pixels and the screen's size.
 */
object DensityUtil {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is 26.25,
     * plus 0.5 is 26.75, which gives 26.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(AppContext.getContext(), dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    /** The window's size in pixels, as x = width and y = height. */
    @JvmStatic
    fun getScreenSize(activity: Context): Point {
        // An Activity measures its window's display; any other Context falls back to its
        // resources' metrics.
        val metrics: DisplayMetrics = if (activity is Activity) {
            DisplayMetrics().also {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getMetrics(it)
            }
        } else activity.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
