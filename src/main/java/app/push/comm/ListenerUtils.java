/*
 * Holds two static methods that take a SessionListener, with or without a timeout, and return
 * without acting on it.
 */
package app.push.comm;

public final class ListenerUtils {

    public static void register(SessionListener listener) {

    }

    public static void registerWithTimeout(SessionListener listener, long timeoutMillis) {

    }
}
