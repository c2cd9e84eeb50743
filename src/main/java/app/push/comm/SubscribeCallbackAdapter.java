/*
 * Relays the result of a core subscribe request to a ResultCallback. Success maps to code 0 with
 * 成功, and an error keeps the core's code and JSON, using the throwable's message or an empty
 * string.
 */
package app.push.comm;

import androidx.annotation.Nullable;

import connection.ConnCallback;

import org.json.JSONObject;

public class SubscribeCallbackAdapter implements ConnCallback {
    public final CommManager commManager;
    public final ResultCallback callback;

    public SubscribeCallbackAdapter(CommManager commManager, ResultCallback callback) {
        this.commManager = commManager;
        this.callback = callback;
    }

    @Override
    public void onError(int code, @Nullable Throwable throwable, JSONObject json) {
        // A throwable without a message still yields a null message string.
        this.callback.onResult(code, throwable == null ? "" : throwable.getMessage(), json);
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.callback.onResult(0, "成功", json);
    }
}
