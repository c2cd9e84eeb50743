// Stand-in for the one-click phone login SDK's activity hook (the carrier sign-in service's inside, not served): its
// listener type only, which the SDK's report trigger (app.auth.task.ActivityReportListener) implements.
package app.auth.util;

import android.app.Activity;

public final class ActivityLifecycle {
    public interface ActivityListener {
        void onActivity(Activity activity);
    }

    private ActivityLifecycle() {
    }
}
