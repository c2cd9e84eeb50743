/*
 * Builds a text-only notification from a PushMessage, using the application's icon as the small
 * icon. build first asks PushUtils for a PendingIntent keyed by the message's payload and id, and
 * returns null if none comes back. Otherwise createNotification sets the channel, title, body,
 * high priority, tap intent and auto-cancel, adding the subtext and icon only when present.
 */
package app.push.notification2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.push.message.PushMessage;
import app.push.util.PushUtils;

public class DefaultNotifier implements Notifier {

    /**
     * Resolved once in the constructor; 0 means the lookup threw or the app declares no icon.
     */
    public final int smallIcon;

    public DefaultNotifier(@NonNull Context context) {
        smallIcon = getAppIcon(context);
    }

    /**
     * Reads the icon resource id from the app's own ApplicationInfo, returning 0 when the lookup
     * throws. Android never assigns 0 as a resource id, so 0 serves as "no icon".
     */
    public static int getAppIcon(@NonNull Context context) {
        String pkgName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo pkgInfo = packageManager.getApplicationInfo(pkgName, 0);
            return pkgInfo.icon;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Nullable
    @Override
    public Notification build(@NonNull Context context, @NonNull PushMessage message) {
        PendingIntent pendingIntent = PushUtils.createPendingIntent(
            context,
            message.getPayload(),
            message.getId()
        );
        // Without an intent for the tap there is no notification at all; callers get null.
        if (pendingIntent == null) {
            return null;
        }
        return createNotification(context, pendingIntent, message);
    }

    private Notification createNotification(
        Context context,
        PendingIntent pendingIntent,
        PushMessage message
    ) {
        // Priority 1 is NotificationCompat.PRIORITY_HIGH; auto-cancel removes the notification
        // once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
            context,
            message.getChannelId()
        ).setContentTitle(message.getTitle()).setContentText(message.getBody()).setPriority(1).setContentIntent(pendingIntent).setAutoCancel(true);
        if (!TextUtils.isEmpty(message.getSubText())) {
            builder.setSubText(message.getSubText());
        }
        // With no icon found, setSmallIcon is not called at all.
        if (smallIcon != 0) {
            builder.setSmallIcon(smallIcon);
        }
        return builder.build();
    }
}
