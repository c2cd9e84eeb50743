/*
 * Returns true for any config passed in, including null, without reading it.
 */
package app.push.comm;

public final class PushEnabledChecker {

    public static boolean isPushEnabled(NotificationConfig manager) {
        return true;
    }
}
