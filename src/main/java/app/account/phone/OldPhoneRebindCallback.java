/*
 * Continues the current-phone step of a rebind after verification. On success, the captured user
 * id, phone and country code, plus the result's box, tdToken and requestToken, are passed with the
 * service instance to the static PhoneAccountManager.proxyOldPhoneReBindCode. On error, the
 * failure goes to the SmsCallback.
 */
package app.account.phone;

import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import app.log.Logger2;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.SmsCallback;

public class OldPhoneRebindCallback implements VerifyResultListener {
    public final PhoneAccountManager service;
    public final long userId;
    public final String phone;
    public final String countryCode;
    public final SmsCallback callback;

    public OldPhoneRebindCallback(
            PhoneAccountManager service,
            long userId,
            String phone,
            String countryCode,
            SmsCallback callback
    ) {
        this.service = service;
        this.userId = userId;
        this.phone = phone;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult result) {
        PhoneAccountManager.proxyOldPhoneReBindCode(
                service,
                userId,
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
        // callback is used without a null check, so it must be non-null; the log line is written
        // after the caller has been told.
        callback.onFailure(new ErrorInfo(code, msg));
        Logger2.warn(BaseUserSdk.TAG, "[getOldPhoneReBindCode] netError, errorCode = " + code + ", errorMessage = " + msg);

    }
}
