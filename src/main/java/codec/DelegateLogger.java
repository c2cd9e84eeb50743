/*
 * Static logging entry points. Each level method forwards its tag and message to the log delegate
 * held by ConfigurationManager's configuration at the time of the call.
 */
package codec;

import app.config5.ConfigurationManager;

import androidx.annotation.Nullable;

/**
 * <br>工具类</br>
 */
public final class DelegateLogger {
    /**
     * Each call fetches the delegate afresh, so output goes to whatever delegate the configuration
     * returns at call time.
     */
    public static void error(String TAG, String msg, @Nullable Throwable tr) {
        ConfigurationManager.getConfig().getLogDelegate().error(TAG, msg, tr);
    }

    /**
     * Same as error, with no throwable attached.
     */
    public static void errorMessage(String TAG, String msg) {
        ConfigurationManager.getConfig().getLogDelegate().error(TAG, msg, null);
    }

    /**
     * Info, warn and debug pass only tag and message, because the delegate takes a throwable only
     * for errors.
     */
    public static void info(String TAG, String msg) {
        ConfigurationManager.getConfig().getLogDelegate().info(TAG, msg);
    }

    public static void warn(String TAG, String msg) {
        ConfigurationManager.getConfig().getLogDelegate().warn(TAG, msg);
    }

    public static void debug(String TAG, String msg) {
        ConfigurationManager.getConfig().getLogDelegate().debug(TAG, msg);
    }

    public static void logError(LogDelegate delegate, String tag, String msg) {
    }

    public static void logError(LogDelegate delegate, String tag, String msg, Throwable throwable) {
    }

    public static void logInfo(LogDelegate delegate, String tag, String msg) {
    }

    public static void logWarn(LogDelegate delegate, String tag, String msg) {
    }

}
