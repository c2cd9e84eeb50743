/*
 * Resumes a phone account info check after verification. On success, a CheckRequest is built with
 * RequestUtil from box, tdToken and requestToken. It is sent, with the captured phone, country
 * code and code, to the static PhoneAccountManager.proxyCheckPhoneAccountInfo. On error, the
 * BindingCheckCallback gets the failure.
 */
package app.account.phone;

import app.user.request.CheckRequest;
import app.util.RequestUtil;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.BindingCheckCallback;

public class PhoneInfoCheckCallback implements VerifyResultListener {
    public final PhoneAccountManager service;
    public final String phone;
    public final String countryCode;
    public final String code;
    public final BindingCheckCallback callback;

    public PhoneInfoCheckCallback(PhoneAccountManager service,
                                  String phone,
                                  String countryCode,
                                  String code,
                                  BindingCheckCallback callback) {
        this.service = service;
        this.phone = phone;
        this.countryCode = countryCode;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult result) {
        CheckRequest checkRequest = RequestUtil.buildCheckRequest(result.box, result.tdToken, result.requestToken);
        PhoneAccountManager.proxyCheckPhoneAccountInfo(
                service,
                phone,
                countryCode,
                code,
                checkRequest,
                callback
        );
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailure(new ErrorInfo(code, msg));
        Logger2.warn(BaseUserSdk.TAG, "[checkPhoneInfo] netError errorCode = %s errorMessage = %s ", code, msg);
    }
}
