/*
 * Wraps the caller's callback for a history request. Each outcome is logged, together with its
 * body, under ConnClient's tag and then forwarded unchanged.
 */
package app.net.client;

import androidx.annotation.Nullable;

import codec.DelegateLogger;
import connection.ConnCallback;

import org.json.JSONObject;

public class SyncHistoryCallback implements ConnCallback {

    public final ConnClient client;
    /**
     * Must be non-null, since both methods call it directly after logging.
     */
    public final ConnCallback callback;

    public SyncHistoryCallback(ConnClient client, ConnCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, @Nullable Throwable e, JSONObject bodyParams) {
        DelegateLogger.error(ConnClient.TAG, "syncHistoryMsg send failed:" + bodyParams, e);
        callback.onError(errorCode, e, bodyParams);
    }

    @Override
    public void onSuccess(JSONObject bodyParams) {
        DelegateLogger.info(ConnClient.TAG, "syncHistoryMsg send success:" + bodyParams);
        callback.onSuccess(bodyParams);
    }
}
