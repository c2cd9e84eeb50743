/*
 * Wraps a SessionCallback as a ChangeCallback for the SessionCallback overload of
 * UserSdk.getEmailLoginCode. Both handleResult and onSuccess are forwarded unchanged.
 */
package app.verify.facade;

import net.gardanex.ErrorInfo;
import user.sdk.model.callback.ChangeCallback;
import user.sdk.model.callback.SessionCallback;

/**
 * 成功错误回调
 */
public class SessionCallbackAdapter implements ChangeCallback {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public final UserSdk sdk;
    public final SessionCallback callback;

    public SessionCallbackAdapter(UserSdk sdk, SessionCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void handleResult(ErrorInfo error) {
        // There is no filtering: whatever ErrorInfo arrives, including null, reaches the wrapped
        // callback as given.
        this.callback.handleResult(error);
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }
}
