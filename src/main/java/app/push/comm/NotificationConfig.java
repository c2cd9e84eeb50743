/*
 * Host-supplied notification settings; PushConfigImpl reads the enabled flag from it and passes
 * the system NotificationManager to it.
 */
package app.push.comm;

import android.app.NotificationManager;

import androidx.annotation.NonNull;

public interface NotificationConfig {

    boolean isNotificationEnabled();

    void applyNotificationManager(@NonNull NotificationManager notificationManager);
}
