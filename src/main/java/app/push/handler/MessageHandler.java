/*
 * Dispatches one push JSON payload by its messageType field, using the client's parser, listener
 * and notification factory. Custom messages only reach the listener. Notification messages reach
 * the listener and are then built and posted to the system notification manager. A message that
 * parses to null stops here without any callback.
 */
package app.push.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.push.PushClient;
import app.push.PushClient.MessageListener;
import app.push.message.CustomMessage;
import app.push.message.NotificationMessage;
import app.push.notification.NotificationFactory;
import app.push.parser.MessageParser;

import org.json.JSONObject;

/**
 * 消息处理派发器
 */
public class MessageHandler {

    @VisibleForTesting
    public void handle(@NonNull final PushClient client,
                       @NonNull final JSONObject data) {
        // The client's debug flag decides two things: whether the parser validates, and whether an
        // unknown type throws.
        boolean readyValidate = client.isDebug();
        MessageParser parser = client.getParser();
        // 0: 通知消息, 1: 自定义消息
        int messageType = data.optInt("messageType", 0);

        // An absent messageType defaults to 0 and is handled as a notification. A value such as 2
        // throws only in debug mode and is otherwise ignored.
        switch (messageType) {
            case 1:
                // The parser's generic return type is inferred from this assignment. A parser that
                // returns another PushMessage subtype fails here with a cast error.
                CustomMessage customMessage = parser.parse(messageType, data, readyValidate);
                if (customMessage == null) {
                    return;
                }

                // 解析出错时校验报错抛出的异常，不回调
                MessageListener listener = client.getConfig();
                if (listener != null) {
                    listener.onCustomMessage(customMessage);
                }
                break;
            case 0:
                NotificationMessage notificationMessage = parser.parse(messageType, data, readyValidate);
                if (notificationMessage == null) {
                    return;
                }

                // 解析出错时校验报错抛出的异常，不回调
                MessageListener messageListener = client.getConfig();
                if (messageListener != null) {
                    messageListener.onNotificationMessage(notificationMessage);
                }

                // The listener has already been called before the notification is built, so it
                // runs even if no notification ends up being shown.
                Context context = client.getContext();
                NotificationFactory factory = client.getNotificationFactory();
                Notification notification = factory.createNotification(context, notificationMessage);
                // The message id serves as the notification id, so a later message with the same
                // id replaces the shown notification.
                showNotification(context, notificationMessage.getId(), notification);
                break;
            default:
                if (readyValidate) {
                    throw new IllegalStateException("不支持该推送消息类型,messageType=" + messageType);
                }
                break;
        }
    }

    @VisibleForTesting
    private void showNotification(@NonNull final Context context,
                                  int notificationId,
                                  @Nullable final Notification notification) {
        // The factory returns null when it cannot build a notification, for example when there is
        // no intent URI, and then nothing is posted.
        if (notification == null) {
            return;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
    }
}
