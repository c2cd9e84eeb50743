package app.common.util;

import android.app.Notification;

import java.lang.reflect.Field;

/**
 * MIUI keeps its own notification options in the notification's extraNotification object; elsewhere there is none
 * and nothing is done.
 */
public final class MiuiNotificationHelper {

    private MiuiNotificationHelper() {
    }

    /** Sets the launcher badge count that MIUI shows for this notification. */
    public static void applyFlags(int messageCount, Notification notification) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extra = field.get(notification);
            if (extra != null) {
                extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, messageCount);
            }
        } catch (ReflectiveOperationException ignored) {
            // not MIUI
        }
    }
}
