/*
 * Retries a password login after verification succeeds. It builds a full CheckRequest from box,
 * tdToken and requestToken with RequestUtil, then calls loginByPassword on the service with the
 * captured phone, country code and code. On error, the caller is told only when a callback was
 * supplied.
 */
package app.account.phone;

import app.login.callback.BindJsonCallback;
import app.user.request.CheckRequest;
import app.util.RequestUtil;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;

public class RiskControlCallback implements VerifyResultListener {
    public final PhoneAccountManager service;
    public final String phone;
    public final String countryCode;
    public final String code;
    public final BindJsonCallback callback;

    public RiskControlCallback(PhoneAccountManager service,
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
        CheckRequest checkRequest = RequestUtil.buildCheckRequest(result.box, result.tdToken, result.requestToken);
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
        // The code parameter shadows the field, so the error code, not the login code, is what
        // gets reported here.
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, msg));
        }
        Logger2.warn(BaseUserSdk.TAG, "[" + "防爆" + "] netError errorCode = %s errorMessage = %s ", code, msg);
    }
}
