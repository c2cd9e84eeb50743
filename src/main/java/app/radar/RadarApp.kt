package app.radar

import android.content.Context
import d.app.core.base.utils.AppContext

/**
 * The radar's access to the application: its probes that need a Context take the app's.
 */
object RadarApp {
    @JvmStatic
    fun getInstance(): RadarApp = this

    val context: Context
        get() = AppContext.getContext()
}
