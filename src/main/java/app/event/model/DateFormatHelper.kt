/*
 * Formats the current time with the shared date format, returning null instead of throwing.
 */
package app.event.model

import app.common.DateFormatProvider
import java.util.Date

object DateFormatHelper {
    @JvmStatic
    fun formatCurrentDate(): String? {
        try {
            return DateFormatProvider.dateFormat.format(Date())
        } catch (ignored: Exception) {
        }
        return null
    }
}
