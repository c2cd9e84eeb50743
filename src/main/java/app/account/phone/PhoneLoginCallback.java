/*
 * Resumes a phone login after verification. It passes only the result's requestToken, not box or
 * tdToken, with the captured phone and country code to the static
 * PhoneAccountManager.proxyLoginWithPhoneCode. On error, the BindJsonCallback receives the code
 * and message.
 */
package app.account.phone;

import app.login.callback.BindJsonCallback;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;

public class PhoneLoginCallback implements VerifyResultListener {
    public final PhoneAccountManager service;
    public final String phone;
    public final String countryCode;
    public final BindJsonCallback callback;

    public PhoneLoginCallback(PhoneAccountManager service,
                              String phone,
                              String countryCode,
                              BindJsonCallback callback) {
        this.service = service;
        this.phone = phone;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult verifyResult) {
        PhoneAccountManager.proxyLoginWithPhoneCode(
                service,
                phone,
                countryCode,
                verifyResult.requestToken,
                callback
        );
    }

    @Override
    public void onError(int code, String msg) {
        // callback is used without a null check, so it must be non-null.
        callback.onFailure(new ErrorInfo(code, msg));
        Logger2.warn(BaseUserSdk.TAG, "[phoneLogin] 风控洗白失败, errorCode = " + code + ", errorMessage = " + msg);
    }
}
