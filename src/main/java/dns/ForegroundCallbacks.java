package dns;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Counts the started activities for {@link ForegroundTracker} and tells its listener when the app comes to the
 * foreground (the first one starts) or goes to the background (the last one stops).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public final ForegroundTracker.ForegroundListener listener;

    public ForegroundCallbacks(@NonNull ForegroundTracker.ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (ForegroundTracker.increment() == 0) {
            listener.onForegroundChanged(true);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (ForegroundTracker.decrement() == 1) {
            listener.onForegroundChanged(false);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
