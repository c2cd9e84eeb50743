package app.storage;

import app.log.Logger2;
import d.app.core.base.utils.AppContext;

/**
 * The storage helpers' own log lines, written only in a debuggable build.
 */
public final class InternalLog {
    private static final String TAG = "AppStorage";

    private InternalLog() {
    }

    public static void logIfEnabled(String msg) {
        if (AppContext.isDebuggable()) {
            Logger2.debug(TAG, msg);
        }
    }

    public static void logVerbose(String msg) {
        Logger2.verbose(TAG, msg);
    }
}
