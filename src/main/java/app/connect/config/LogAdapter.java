/*
 * Implements LogDelegate by forwarding each level to Logger2 under the caller's class name. The
 * error level also adds the throwable's stack trace, which Log.getStackTraceString renders as
 * text.
 */
package app.connect.config;

import android.util.Log;

import androidx.annotation.Nullable;

import codec.LogDelegate;
import app.log.Logger2;

public class LogAdapter implements LogDelegate {

    @Override
    public void error(String className, String msg, @Nullable Throwable throwable) {
        // The trace is inserted into the message through Logger2's format pattern.
        Logger2.error(className, "%s, exception: %s", msg, Log.getStackTraceString(throwable));
    }

    @Override
    public void debug(String className, String msg) {
        Logger2.debug(className, msg);
    }

    @Override
    public void warn(String className, String msg) {
        Logger2.warn(className, msg);
    }

    @Override
    public void info(String className, String msg) {
        Logger2.info(className, msg);
    }
}
