// Stand-in for the one-click phone login SDK's pre-fetch timer (the carrier sign-in service's inside, not served): after
// the delay, a pre-fetch that has found no number yet is reported as failed (1023, "timeout").
package app.auth.util;

import android.os.Handler;
import android.os.Looper;

import app.auth.SdkGlobals;
import app.auth.task.PreLoginSession;

public final class TimerUtil {
    private TimerUtil() {
    }

    public static void scheduleTimeout(String operator, int delayMillis, int operatorType, PreLoginSession.Callback callback,
                                       long startTime, long endTime, long deadline) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (SdkGlobals.fakeMobile == null) {
                callback.report(1023, 1023, "timeout", "timeout", operatorType, operator, startTime, endTime, deadline);
            }
        }, delayMillis);
    }
}
