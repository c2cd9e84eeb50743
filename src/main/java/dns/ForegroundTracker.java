/*
 * Keeps a static counter moved by increment and decrement; isForeground is true while it is above
 * zero. register wraps the listener in ForegroundCallbacks and registers that for the
 * application's activity lifecycle.
 */
package dns;

import android.app.Application;

import androidx.annotation.NonNull;

public class ForegroundTracker {

    public static int activityCount = 0;

    public static int getCount() {
        return activityCount;
    }

    /**
     * Post-increment returns the count before the change, so going from 0 to 1 returns 0;
     * decrement works the same way.
     */
    public static int increment() {
        return activityCount++;
    }

    public static int decrement() {
        return activityCount--;
    }

    public static boolean isForeground() {
        return getCount() > 0;
    }

    public static void register(@NonNull Application application, @NonNull ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks(listener));
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }
}
