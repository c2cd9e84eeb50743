/*
 * Each method hands its call unchanged to the Logger2 method of a fixed level, so the formatting,
 * the default tag and the file log all happen there. A Throwable given as the last argument is
 * logged with its stack trace. logThrowable is the only method that skips Logger2.
 */
package app.log;

import android.util.Log;

/**
 * The app's plain logger: each call writes one line to the Android log under the caller's tag
 * (formatted with its arguments, as Logger2 does).
 */
public final class Logger {

    private Logger() {
    }

    public static void e(String tag, Object msg, Object... args) {
        Logger2.error(tag, msg, args);
    }

    public static void i(String tag, Object msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void w(String tag, Object msg, Object... args) {
        Logger2.warn(tag, msg, args);
    }

    public static void d(String tag, Object msg, Object... args) {
        Logger2.debug(tag, msg, args);
    }

    /**
     * Logs at info level, like log, print, cLog and info.
     */
    public static void c(String tag, Object msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    /**
     * Without a tag, Logger2 logs at info under its default tag.
     */
    public static void c(Object msg) {
        Logger2.info(msg);
    }

    public static void cLog(String tag, Object msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void log(String tag, Object msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void print(String tag, Object msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void debug(String tag, Object msg, Object... args) {
        Logger2.debug(tag, msg, args);
    }

    public static void info(String tag, Object msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void info(Object msg) {
        Logger2.info(msg);
    }

    public static void warn(String tag, Object msg, Object... args) {
        Logger2.warn(tag, msg, args);
    }

    public static void error(String tag, Object msg, Object... args) {
        Logger2.error(tag, msg, args);
    }

    /**
     * Logs at error level, the same as e and error.
     */
    public static void errorMessage(String tag, Object msg, Object... args) {
        Logger2.error(tag, msg, args);
    }

    /** Logs [throwable] with its stack trace under [tag]. */
    public static void logThrowable(Throwable throwable, String tag) {
        // Goes straight to Logcat, so the line is not written to Logger2's file log. A null or
        // empty tag falls back to "App".
        Log.e(tag == null || tag.isEmpty() ? "App" : tag, String.valueOf(throwable), throwable);
    }
}
