/*
 * Turns the core's history-request callback into a ResultCallback. Success becomes code 0 with 成功,
 * and an error keeps its code with the throwable's message, or an empty string when there is no
 * throwable.
 */
package app.push.comm;

import androidx.annotation.Nullable;

import connection.ConnCallback;

import org.json.JSONObject;

public class HistoryCallbackAdapter implements ConnCallback {
    public final CommManager commManager;
    public final ResultCallback callback;

    public HistoryCallbackAdapter(CommManager commManager, ResultCallback callback) {
        this.commManager = commManager;
        this.callback = callback;
    }

    @Override
    public void onError(int code, @Nullable Throwable throwable, JSONObject json) {
        // Throwable.getMessage may itself return null, so the message can still be null.
        this.callback.onResult(code, throwable == null ? "" : throwable.getMessage(), json);
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.callback.onResult(0, "成功", json);
    }
}
