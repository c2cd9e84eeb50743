package app.core.common.lib;

/**
 * Switches read by the base activity.
 */
public final class AppFlags {
    /** When set, a started activity doesn't bring the stack's current activity back to the front. */
    public static boolean skipActivityRestore;

    private AppFlags() {
    }
}
