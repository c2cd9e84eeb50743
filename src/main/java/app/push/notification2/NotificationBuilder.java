/*
 * Builds notifications like DefaultNotifier's, but fetches images through the injected
 * ImageLoader. The small icon is the app drawable named lb_notify_icon, falling back to the
 * application icon. build returns null when PushUtils yields no PendingIntent. Otherwise
 * createNotification fetches the main image and the small image through loadBitmap on the calling
 * thread, then sets texts, icon, large icon and a big-picture style.
 */
package app.push.notification2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.push.image2.ImageLoader;
import app.push.message.PushMessage;
import app.push.util.PushUtils;

public class NotificationBuilder implements Notifier {

    public final ImageLoader imageLoader;
    public final int smallIcon;

    public NotificationBuilder(@NonNull Context context, @NonNull ImageLoader imageLoader) {
        // getIdentifier returns 0 when the app's package has no drawable of that name, which
        // triggers the fallback below.
        int iconId = context.getResources().getIdentifier(
            "lb_notify_icon",
            "drawable",
            context.getPackageName()
        );
        if (iconId != 0) {
            smallIcon = iconId;
        }
        else {
            smallIcon = getAppIcon(context);
        }
        this.imageLoader = imageLoader;
    }

    /**
     * Same lookup as in DefaultNotifier: the app's declared icon id, or 0 if the package lookup
     * throws.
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
        Bitmap bitmap = null;
        // Null or empty URLs skip loading; each non-empty URL costs one synchronous loadBitmap
        // call.
        if (!TextUtils.isEmpty(message.getImage())) {
            bitmap = imageLoader.loadBitmap(message.getImage());
        }
        // Example: if the main image fails but the small one loads, the small one becomes the
        // large icon and no big-picture style is set. If both fail, no large icon is set.
        Bitmap smallBitmap = null;
        if (!TextUtils.isEmpty(message.getSmallImageUrl())) {
            smallBitmap = imageLoader.loadBitmap(message.getSmallImageUrl());
        }
        // Same base settings as DefaultNotifier: priority 1 (PRIORITY_HIGH), tap intent and
        // auto-cancel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
            context,
            message.getChannelId()
        ).setContentTitle(message.getTitle()).setContentText(message.getBody()).setPriority(1).setContentIntent(pendingIntent).setAutoCancel(true);

        if (!TextUtils.isEmpty(message.getSubText())) {
            builder.setSubText(message.getSubText());
        }
        // Zero means neither lookup found an icon, so setSmallIcon is not called.
        if (smallIcon != 0) {
            builder.setSmallIcon(smallIcon);
        }
        // The small image is only a fallback; when the main image loads, only that one is passed
        // to setLargeIcon.
        if (smallBitmap != null && bitmap == null) {
            builder.setLargeIcon(smallBitmap);
        }
        // With a main image, the collapsed view shows it as the large icon and the expanded view
        // shows it as the big picture. bigLargeIcon(null) removes the large icon from the expanded
        // view.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            // The cast fixes which overload of bigLargeIcon receives the null argument.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .bigLargeIcon((Bitmap) null)
                .bigPicture(bitmap);
            builder.setStyle(bigPictureStyle);
        }
        return builder.build();
    }
}
