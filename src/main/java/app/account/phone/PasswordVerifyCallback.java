/*
 * Resumes a request that needs an account and password once verification succeeds. It builds a
 * CheckRequest from the result's box, tdToken and requestToken with RequestUtil. It then hands
 * that, the captured account and password, and the service to the static
 * PhoneAccountManager.proxyVerifyCodeWithEmail. Errors go to the RemoveBindingCallback.
 */
package app.account.phone;

import app.user.request.CheckRequest;
import app.util.RequestUtil;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.RemoveBindingCallback;

public class PasswordVerifyCallback implements VerifyResultListener {

    public final PhoneAccountManager service;
    public final String account;
    public final String password;
    public final RemoveBindingCallback callback;

    public PasswordVerifyCallback(
            PhoneAccountManager service,
            String account,
            String password,
            RemoveBindingCallback callback
    ) {
        this.service = service;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult result) {
        CheckRequest checkRequest = RequestUtil.buildCheckRequest(result.box, result.tdToken, result.requestToken);
        PhoneAccountManager.proxyVerifyCodeWithEmail(
                service,
                account,
                password,
                checkRequest,
                callback
        );
    }

    @Override
    public void onError(int code, String msg) {
        // callback is used without a null check, so it must be non-null.
        callback.onFailure(new ErrorInfo(code, msg));
        Logger2.warn(BaseUserSdk.TAG, "[getVerifyCodeWithPassword] netError errorCode = %s errorMessage = %s ", code, msg);
    }
}
