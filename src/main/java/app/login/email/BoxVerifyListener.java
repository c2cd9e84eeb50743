/*
 * Resumes a password login once a verification step finishes. The constructor captures the login
 * arguments; on success they are retried with the verification result attached, and on error the
 * caller is told and the failure logged.
 */
package app.login.email;

import app.log.Logger2;
import app.login.callback.BindJsonCallback;
import app.user.request.CheckRequest;
import app.util.RequestUtil;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;

public class BoxVerifyListener implements VerifyResultListener {
    public final EmailLoginManager client;
    public final String phone;
    public final String token;
    public final BindJsonCallback callback;

    public BoxVerifyListener(EmailLoginManager client, String phone, String token, BindJsonCallback callback) {
        this.client = client;
        this.phone = phone;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyResult verifyResult) {
        CheckRequest checkRequest = RequestUtil.buildCheckRequest(verifyResult.box, verifyResult.tdToken, verifyResult.requestToken);
        // The token field fills the second argument and the third is null. The original callback
        // is handed on, so the retry reports to the same caller.
        client.loginByPassword(phone, token, null, checkRequest, callback);
    }

    @Override
    public void onError(int code, String message) {
        // A null callback is allowed; the error is then only logged.
        if(callback != null){
            callback.onFailure(new ErrorInfo(code, message));
        }
        Logger2.log(BaseUserSdk.TAG,"[防爆] netError errorCode = %s errorMessage = %s ", code, message);
    }
}
