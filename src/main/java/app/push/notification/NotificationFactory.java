/*
 * Contract for turning a parsed message into a system Notification; returning null tells
 * MessageHandler to post nothing.
 */
package app.push.notification;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.message.NotificationMessage;

/**
 * 通知创建工厂
 */
public interface NotificationFactory {

    @Nullable
    Notification createNotification(@NonNull final Context context,
                                    @NonNull final NotificationMessage message);
}
