/*
 * Support check that reports every config as supported.
 */
package app.push.core;

public final class PushSupport {

    public static boolean isSupported(PushFacade.PushConfig config) {
        return true;
    }
}
