/*
 * Lifecycle callback that acts once, on the first activity created after registration. It asks the
 * Heytap push manager for the notification permission when that manager reports push support.
 * Every other callback is empty.
 */
package tech.fenmeria.comm.push.platform.oppo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.msp.push.HeytapPushManager;

/**
 * Watches the app's activities for the Oppo push plugin: once the first activity is up, the
 * vendor's push asks for the notification permission, where push is supported.
 */
public class OppoActivityCallback implements Application.ActivityLifecycleCallbacks {

    public final OppoPushPlugin plugin;
    public final Context context;
    /**
     * Set on the first creation and never reset, so later activities cause no request, even when
     * the first check found push unsupported.
     */
    public boolean seen = false;

    public OppoActivityCallback(@NonNull OppoPushPlugin plugin, @NonNull Context context) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (!seen) {
            seen = true;
            // The support check runs only that one time; on a device without push support the
            // permission is never asked for.
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.requestNotificationPermission();
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
