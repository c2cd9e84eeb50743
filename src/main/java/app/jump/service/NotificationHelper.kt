package app.jump.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import d.app.core.base.utils.AppContext

/**
 * The app's notifications in the system tray: once the user is back in the app they are cleared, and those
 * cleared that way come back when the app goes to the background.
 */
object NotificationHelper {

    /** The notifications taken off the tray while the app is in front, by their ids. */
    private val held = LinkedHashMap<Int, Notification>()

    @JvmStatic
    fun cancelNotifications() {
        val manager = AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.activeNotifications.forEach { held[it.id] = it.notification }
        manager.cancelAll()
    }

    @JvmStatic
    fun showNotifications() {
        val manager = AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        held.forEach { (id, notification) -> manager.notify(id, notification) }
        held.clear()
    }
}
