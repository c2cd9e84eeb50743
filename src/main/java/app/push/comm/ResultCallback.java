/*
 * Result contract for connection calls: code 0 is success, and other codes carry a message and an
 * optional JSON payload.
 */
package app.push.comm;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ResultCallback {
    int SUCCESS_CODE = 0;
    ResultCallback NO_OP = NoOpCallbacks::dispatch;

    void onResult(int resultCode, String message, @Nullable JSONObject payload);
}
