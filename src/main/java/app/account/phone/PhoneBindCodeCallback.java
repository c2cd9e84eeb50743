/*
 * After verification succeeds, passes the captured phone and country code, the result's box,
 * tdToken and requestToken, and the service to the static PhoneAccountManager.proxyPhoneBindCode.
 * A verification error is reported to the EmailVerifyCallback with its code and message, then
 * logged.
 */
package app.account.phone;

import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.EmailVerifyCallback;

public class PhoneBindCodeCallback implements VerifyResultListener {

    public final PhoneAccountManager service;
    public final String phone;
    public final String countryCode;
    public final EmailVerifyCallback callback;

    public PhoneBindCodeCallback(
            PhoneAccountManager service,
            String phone,
            String countryCode,
            EmailVerifyCallback callback
    ) {
        this.service = service;
        this.phone = phone;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult result) {
        PhoneAccountManager.proxyPhoneBindCode(
                service,
                phone,
                countryCode,
                result.box,
                result.tdToken,
                result.requestToken,
                callback
        );
    }

    @Override
    public void onError(int code, String msg) {
        // callback is used without a null check, so it must be non-null.
        callback.onFailure(new ErrorInfo(code, msg));
        Logger2.warn(BaseUserSdk.TAG, "[getPhoneBindCode] netError, errorCode = " + code + ", errorMessage = " + msg);
    }
}
