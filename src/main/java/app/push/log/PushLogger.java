/*
 * Static logging front for push code: each line gets the fixed tag and is formatted as "[api] msg"
 * before it goes to Logger2.
 */
package app.push.log;

import app.log.Logger2;

public class PushLogger {

    public static final String TAG = "InkePushLog";

    /**
     * Gates only debug; info and error forward to Logger2 whatever this flag holds.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void info(String api, String msg) {
        Logger2.info(TAG, String.format("[%s] %s", api, msg));
    }

    public static void error(String api, String msg) {
        Logger2.error(TAG, String.format("[%s] %s", api, msg));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String api, String msg) {
        if (enabled) {
            Logger2.debug(TAG, String.format("[%s] %s", api, msg));
        }
    }
}
