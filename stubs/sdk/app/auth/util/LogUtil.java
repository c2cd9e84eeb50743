// Stand-in for the one-click phone login SDK's logger (the carrier sign-in service's inside, not served): Android's log.
package app.auth.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtil {
    private LogUtil() {
    }

    public static void logInfo(String tag, Object[] values) {
        Log.i(tag, Arrays.toString(values));
    }

    public static void logObjects(String tag, Object[] values) {
        Log.d(tag, Arrays.toString(values));
    }

    public static void logValues(String tag, Object... values) {
        Log.d(tag, Arrays.toString(values));
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
