package app.core.common.lib.util;

/**
 * Whether the app has been launched through the splash (privacy consent passed). Until then only the login, splash
 * and web pages may stay open.
 */
public final class LaunchState {
    public static boolean launched;

    private LaunchState() {
    }
}
