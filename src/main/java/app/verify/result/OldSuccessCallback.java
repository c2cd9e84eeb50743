/*
 * Melvaren callback for the BindJsonCallback path. On success it posts a task that hands the
 * stored JSON element to the listener; on failure it posts one that wraps the code and message in
 * an ErrorInfo. Neither method calls the listener directly, and inside each posted task the log
 * line follows the listener call.
 */
package app.verify.result;

import app.login.callback.BindJsonCallback;

import app.util.Assertions;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import app.log.Logger2;

import net.gardanex.ErrorInfo;

import risk.melvaren.model.MelvarenCallback;

import user.sdk.model.BaseUserSdk;

public class OldSuccessCallback implements MelvarenCallback {
    public final ErrorHandler owner;
    public final BindJsonCallback listener;
    public final JsonElement element;

    public OldSuccessCallback(ErrorHandler owner,
                              BindJsonCallback listener,
                              JsonElement element) {
        this.owner = owner;
        this.listener = listener;
        this.element = element;
    }

    @Override
    public void onSuccess() {
        BindJsonCallback callback = listener;
        JsonElement json = element;
        // On success the callback receives the element held from before the melvaren check, not a
        // new response.
        Assertions.post(() -> {
            callback.onSuccess(json);

            Logger2.log(BaseUserSdk.TAG, "[parserOldErrorData] 洗白成功");
        });
    }

    @Override
    public void onFailure(int errorCode, @Nullable String errorMessage) {

        BindJsonCallback callback = listener;
        Assertions.post(() -> {
            // A null errorMessage goes into the ErrorInfo as it is.
            callback.onFailure(new ErrorInfo(errorCode, errorMessage));

            Logger2.log(BaseUserSdk.TAG, "[parserOldErrorData], errorCode = " + errorCode
                    + ", errorMessage = " + errorMessage);
        });
    }
}
