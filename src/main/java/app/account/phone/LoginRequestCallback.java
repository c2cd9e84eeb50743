/*
 * Resumes a password login once verification reports back. On success it retries
 * PhoneAccountManager.loginByPassword with the same phone, country code and code, plus a
 * CheckRequest built from the result. On error it reports the failure to the caller's callback, if
 * any, and logs it.
 */
package app.account.phone;

import app.login.callback.BindJsonCallback;
import app.user.request.CheckRequest;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;

public class LoginRequestCallback implements VerifyResultListener {
    public final PhoneAccountManager service;
    public final String phone;
    public final String countryCode;
    public final String code;
    public final BindJsonCallback callback;

    public LoginRequestCallback(PhoneAccountManager service,
                                String phone,
                                String countryCode,
                                String code,
                                BindJsonCallback callback) {
        this.service = service;
        this.phone = phone;
        this.countryCode = countryCode;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult result) {
        // Only request_token and change_check_type are set here. RiskControlCallback instead
        // builds its CheckRequest from box, tdToken and requestToken via RequestUtil.
        CheckRequest checkRequest = new CheckRequest();
        checkRequest.request_token = result.requestToken;
        checkRequest.change_check_type = result.changeCheckType;
        service.loginByPassword(
                phone,
                countryCode,
                code,
                checkRequest,
                callback
        );
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, msg));
        }
        Logger2.warn(BaseUserSdk.TAG, "[" + "洗白" + "] netError errorCode = %s errorMessage = %s ", code, msg);
    }
}
