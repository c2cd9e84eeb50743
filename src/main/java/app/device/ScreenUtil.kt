package app.device

import android.content.Context

/** The screen's facts that the homepage's header reads. */
object ScreenUtil {
    /** Pixels per dp on this screen. */
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density
}
