package app.push.comm;

import org.json.JSONObject;

/**
 * Default callback implementations that intentionally drop all events.
 */
public final class NoOpCallbacks {

    /**
     * Its signature matches ResultCallback.onResult, so it can back ResultCallback.NO_OP.
     */
    public static void dispatch(int code, String message, JSONObject data) {
        // No-op callback to avoid null checks.
    }
}
