/*
 * Adapts an ApiCallback to the ChangeCallback interface, so that UserSdk.getEmailLoginCode can
 * hand it to EmailLoginManager. Both outcomes are passed through unchanged.
 */
package app.verify.facade;

import net.gardanex.ErrorInfo;
import user.sdk.model.callback.ApiCallback;
import user.sdk.model.callback.ChangeCallback;

/**
 * 成功错误回调
 */
public class ApiCallbackAdapter implements ChangeCallback {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public final UserSdk sdk;
    public final ApiCallback callback;

    public ApiCallbackAdapter(UserSdk sdk, ApiCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void handleResult(ErrorInfo error) {
        // No filtering happens here: the ErrorInfo reaches the wrapped callback exactly as given.
        this.callback.handleResult(error);
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }
}
