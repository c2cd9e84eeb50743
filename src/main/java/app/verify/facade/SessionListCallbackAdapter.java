/*
 * Wraps a SessionListCallback as a ChangeCallback for the SessionListCallback overload of
 * UserSdk.getEmailLoginCode. Both handleResult and onSuccess are forwarded unchanged.
 */
package app.verify.facade;

import net.gardanex.ErrorInfo;
import user.sdk.model.callback.ChangeCallback;
import user.sdk.model.callback.SessionListCallback;

/**
 * 成功错误回调
 */
public class SessionListCallbackAdapter implements ChangeCallback {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public final UserSdk sdk;
    public final SessionListCallback callback;

    public SessionListCallbackAdapter(UserSdk sdk, SessionListCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void handleResult(ErrorInfo error) {
        // The ErrorInfo is passed on exactly as received, with no checks or translation.
        this.callback.handleResult(error);
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }
}
