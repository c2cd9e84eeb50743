/*
 * Offers a static entry point that takes a message listener and a notification message, and
 * returns without acting on either.
 */
package app.push;

import app.push.PushClient.MessageListener;
import app.push.message.NotificationMessage;

import androidx.annotation.NonNull;

/**
 * 消息调度器
 */
public final class PushDispatcher {

    public static void dispatchNotification(@NonNull final MessageListener listener,
                              NotificationMessage message) {

    }
}
