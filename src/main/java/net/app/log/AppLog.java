/*
 * Forwards each level to the matching Logger2 method, passing the tag, message and arguments
 * unchanged.
 */
package net.app.log;

import app.log.Logger2;

/**
 * The time-config and network classes' log: lines go to the app's {@link Logger2}.
 */
public final class AppLog {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AppLog() {
    }

    public static void debug(String tag, String msg, Object... args) {
        Logger2.debug(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    /**
     * i is another name for info, and e maps to Logger2.error.
     */
    public static void i(String tag, String msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        Logger2.warn(tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        Logger2.error(tag, msg, args);
    }
}
