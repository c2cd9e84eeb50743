/*
 * Continues the new-phone step of a rebind after verification. On success, the captured phone,
 * country code, user id, biz type and new phone go to the static
 * PhoneAccountManager.proxyNewPhoneReBindCode. So do the result's box, tdToken and requestToken,
 * together with the service instance. On error, the failure goes to the callback and is logged.
 */
package app.account.phone;

import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.LoginStatusCallback;

public class NewPhoneRebindCallback implements VerifyResultListener {
    public final PhoneAccountManager service;
    public final String phone;
    public final String countryCode;
    public final long userId;
    public final int bizType;
    public final String newPhone;
    public final LoginStatusCallback callback;

    public NewPhoneRebindCallback(
            PhoneAccountManager service,
            String phone,
            String countryCode,
            long userId,
            int bizType,
            String newPhone,
            LoginStatusCallback callback
    ) {
        this.service = service;
        this.phone = phone;
        this.countryCode = countryCode;
        this.userId = userId;
        this.bizType = bizType;
        this.newPhone = newPhone;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult result) {
        PhoneAccountManager.proxyNewPhoneReBindCode(
                service,
                phone,
                countryCode,
                userId,
                bizType,
                newPhone,
                result.box,
                result.tdToken,
                result.requestToken,
                callback
        );
    }

    @Override
    public void onError(int code, String msg) {
        // Unlike LoginRequestCallback there is no null check here, so callback must not be null.
        callback.onFailure(new ErrorInfo(code, msg));
        Logger2.warn(BaseUserSdk.TAG, "[getNewPhoneReBindCode] netError, errorCode = " + code + ", errorMessage = " + msg);
    }
}
