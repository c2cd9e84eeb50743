/*
 * Resumes a request for a phone login code once verification succeeds. The captured phone and
 * country code, the result's box, tdToken and requestToken, and the service go to the static
 * PhoneAccountManager.proxyPhoneLoginCode. A verification error is passed to the
 * RemoveBindingCallback and logged.
 */
package app.account.phone;

import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.RemoveBindingCallback;

public class PhoneLoginCodeCallback implements VerifyResultListener {
    public final PhoneAccountManager service;
    public final String phone;
    public final String countryCode;
    public final RemoveBindingCallback callback;

    public PhoneLoginCodeCallback(
            PhoneAccountManager service,
            String phone,
            String countryCode,
            RemoveBindingCallback callback
    ) {
        this.service = service;
        this.phone = phone;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult verifyResult) {
        PhoneAccountManager.proxyPhoneLoginCode(
                service,
                phone,
                countryCode,
                verifyResult.box,
                verifyResult.tdToken,
                verifyResult.requestToken,
                callback
        );
    }

    @Override
    public void onError(int code, String msg) {
        // callback is used without a null check, so it must be non-null.
        callback.onFailure(new ErrorInfo(code, msg));
        Logger2.warn(BaseUserSdk.TAG, "[getPhoneLoginCode] netError, errorCode = " + code + ", errorMessage = " + msg);
    }
}
