/*
 * Converts the core's connect callback into a ResultCallback. Success reports code 0 with 成功. An
 * error keeps its code and uses the throwable's message, or an empty string when there is no
 * throwable.
 */
package app.push.comm;

import androidx.annotation.Nullable;

import connection.ConnCallback;

import org.json.JSONObject;

public class StartCallbackAdapter implements ConnCallback {
    public final CommManager commManager;
    public final ResultCallback callback;

    public StartCallbackAdapter(CommManager commManager, ResultCallback callback) {
        this.commManager = commManager;
        this.callback = callback;
    }

    @Override
    public void onError(int code, @Nullable Throwable throwable, JSONObject json) {
        // getMessage may return null, so the message passed on can still be null.
        this.callback.onResult(code, throwable == null ? "" : throwable.getMessage(), json);
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.callback.onResult(0, "成功", json);
    }
}
