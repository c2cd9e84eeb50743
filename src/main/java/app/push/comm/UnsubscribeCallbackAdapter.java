/*
 * Relays the result of a core unsubscribe request to a ResultCallback. Success maps to code 0 with
 * 成功, and failure passes the core's code, JSON and the throwable's message, or an empty string
 * when none is given.
 */
package app.push.comm;

import androidx.annotation.Nullable;

import connection.ConnCallback;

import org.json.JSONObject;

public class UnsubscribeCallbackAdapter implements ConnCallback {
    public final CommManager commManager;
    public final ResultCallback callback;

    public UnsubscribeCallbackAdapter(CommManager commManager, ResultCallback callback) {
        this.commManager = commManager;
        this.callback = callback;
    }

    @Override
    public void onError(int code, @Nullable Throwable throwable, JSONObject json) {
        // A throwable whose getMessage returns null still yields a null message.
        this.callback.onResult(code, throwable == null ? "" : throwable.getMessage(), json);
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.callback.onResult(0, "成功", json);
    }
}
