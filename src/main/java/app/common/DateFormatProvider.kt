package app.common

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date formats the app shows and reports dates in. SimpleDateFormat isn't thread-safe, so
 * each read gives a new one.
 */
object DateFormatProvider {

    /** e.g. 2024-05-01 */
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /** e.g. 2024-05-01 13:45 */
    @JvmStatic
    fun timeFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
}
