/*
 * Retries a password login with the outcome of a verification step. On success, a CheckRequest
 * holding only the request token and the change_check_type value is sent with the stored phone and
 * requestKey. On error the caller is notified and the failure logged.
 */
package app.login.email;

import app.log.Logger2;
import app.login.callback.BindJsonCallback;
import app.user.request.CheckRequest;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;

public class ChangeCheckTypeListener implements VerifyResultListener {
    public final EmailLoginManager client;
    public final String phone;
    public final String requestKey;
    public final BindJsonCallback callback;

    public ChangeCheckTypeListener(EmailLoginManager client, String phone, String requestKey, BindJsonCallback callback) {
        this.client = client;
        this.phone = phone;
        this.requestKey = requestKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult verifyResult) {
        // Built by hand rather than through RequestUtil, so box and tdToken are not set here; only
        // the two fields below are filled.
        CheckRequest checkRequest = new CheckRequest();
        checkRequest.request_token = verifyResult.requestToken;
        checkRequest.change_check_type = verifyResult.changeCheckType;
        client.loginByPassword(phone, requestKey, null, checkRequest, callback);
    }

    @Override
    public void onError(int code, String message) {
        if(callback != null){
            callback.onFailure(new ErrorInfo(code, message));
        }
        Logger2.log(BaseUserSdk.TAG,"[洗白] netError errorCode = %s errorMessage = %s ", code, message);
    }
}
