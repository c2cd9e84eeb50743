/*
 * Static helpers for the push code: a single-thread executor for background work, a check for
 * whether this is the app's main process, the manifest meta-data, the notification-permission
 * check, channel creation on Android O and later, the tap intent, and posting a notification built
 * by NotificationBuilder with an HttpImageLoader.
 */
package app.push.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Notification;

import app.push.image2.HttpImageLoader;
import app.push.message.PushMessage;
import app.push.notification2.NotificationBuilder;
import tech.fenmeria.comm.push.platform.ah.PushDispatcher;

/** What the push code needs of the device: its process, meta-data, notification channels and notifications. */
public final class PushUtils {

    /** One background thread for the push registrations. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private PushUtils() {
    }

    public static void runAsync(@NonNull Runnable task) {
        // Tasks run one at a time, in submission order, on the one shared thread.
        EXECUTOR.execute(task);
    }

    public static boolean isInvalidSmid(@Nullable String smid) {
        // Null and empty both count as invalid.
        return TextUtils.isEmpty(smid);
    }

    public static boolean isMainProcess(@NonNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be read, the answer defaults to true, so the process is
        // treated as the main one.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        // The current process is found by its pid. Only a process named exactly as the package
        // counts as main, so a process named like "<package>:push" gives false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return context.getPackageName().equals(process.processName);
            }
        }
        // Having no entry for this pid also counts as main.
        return true;
    }

    /** The application's manifest meta-data, empty when it has none. */
    @NonNull
    public static Bundle getMetaData(@NonNull Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name also gives an empty Bundle instead of an exception.
            return new Bundle();
        }
    }

    public static boolean isNotifyEnabled(@NonNull Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean shouldShowNotification(@NonNull Context context) {
        // Depends only on the app-wide notification switch; per-channel settings are not checked.
        return isNotifyEnabled(context);
    }

    /** Creates the notification channel of a push that names one, unless it is there already. */
    public static void prepareChannel(@NonNull Context context, @Nullable String channelId, @Nullable String json) {
        // Notification channels exist only from API 26 (O); on older devices, or without an id,
        // nothing is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || TextUtils.isEmpty(channelId)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id also serves as the channel's visible name, and a new channel gets high
        // importance. A channel that already exists is left as it is.
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** The intent a tapped push opens: PushDispatcher with the push's payload, or null without one. */
    @Nullable
    public static PendingIntent createPendingIntent(@NonNull Context context, @Nullable String payload, int id) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        // The payload travels as the "data" extra. NEW_TASK is needed because the context may not
        // be an activity.
        Intent intent = new Intent(context, PushDispatcher.class)
                .putExtra("data", payload)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The push id serves as the request code. With FLAG_UPDATE_CURRENT, a later push with the
        // same id replaces the extras of the pending intent already issued. Apps targeting Android
        // 12 and later must state mutability, hence FLAG_IMMUTABLE.
        return PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotification(@NonNull Context context, @NonNull PushMessage message) {
        Notification notification = new NotificationBuilder(context, new HttpImageLoader()).build(context, message);
        // When the builder returns null, nothing is posted.
        if (notification != null) {
            // Posting under the message id replaces an earlier notification that has the same id.
            NotificationManagerCompat.from(context).notify(message.getId(), notification);
        }
    }
}
