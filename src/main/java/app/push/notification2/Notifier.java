/*
 * Contract for turning a PushMessage into an Android Notification; null signals none could be
 * built, as when no PendingIntent is created.
 */
package app.push.notification2;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.message.PushMessage;

public interface Notifier {

    /**
     * 构建Notification
     */
    @Nullable
    Notification build(
        @NonNull Context context,
        @NonNull PushMessage message
    );
}
