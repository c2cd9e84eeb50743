/*
 * Builds a notification from a parsed message. The message's intent URI becomes the tap action, an
 * optional image is fetched through the injected loader as the large icon, and the app's icon is
 * the small icon. The icon id is looked up once at construction and then reused. The method
 * returns null when the URI is missing or cannot be parsed, and MessageHandler then posts nothing.
 */
package app.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.push.image.ImageLoader;
import app.push.message.NotificationMessage;

import java.net.URISyntaxException;

/**
 * 默认通知工厂，如需自定义，实现 {@link NotificationFactory} 接口进行配置
 */
public class DefaultNotificationFactory implements NotificationFactory {

    /**
     * Holds 0 when the icon lookup failed, in which case no small icon is set.
     */
    private final int smallIconResId;
    private final ImageLoader imageLoader;

    public DefaultNotificationFactory(@NonNull final Context context,
                                      @NonNull final ImageLoader imageLoader) {
        this.smallIconResId = getSmallIconResId(context);
        this.imageLoader = imageLoader;
    }

    @Nullable
    @Override
    public Notification createNotification(@NonNull Context context,
                                           @NonNull NotificationMessage message) {
        Intent intent = parseIntent(message.intentUri);
        if (intent == null) {
            // 跳转 intent 为空
            return null;
        }

        Bitmap bitmap = null;
        String image = message.image;

        if (!TextUtils.isEmpty(image)) {
            // The image loads synchronously on the calling thread, so a slow download delays the
            // whole notification.
            bitmap = imageLoader.load(image);
        }

        // The message id doubles as the PendingIntent request code, which keeps the intents of
        // different messages apart. FLAG_UPDATE_CURRENT refreshes a repeated id's extras, and
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, message.channelId)
                .setContentTitle(message.title)
                .setContentText(message.body)
                .setSubText(message.subText)
                .setContentInfo(message.contentInfo)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, message.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        if (smallIconResId != 0) {
            builder.setSmallIcon(smallIconResId);
        }

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        return builder.build();
    }

    public static int getSmallIconResId(@NonNull final Context context) {
        String name = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(name, 0);
            // This is the application icon from the manifest, or 0 if none is declared.
            return info.icon;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Intent parseIntent(@Nullable final String intentUri) {
        // Without a URI the notification would have no tap target, so no notification is built.
        if (TextUtils.isEmpty(intentUri)) {
            return null;
        }
        try {

            // With flags 0, an "#Intent;...;end" fragment is decoded into the intent's fields, and
            // a plain URI becomes an ACTION_VIEW intent for that URI.
            return Intent.parseUri(intentUri, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }
}
