/*
 * Requests a verification code for an account once a risk-control check completes, holding the
 * account and SessionListCallback until then. Success wraps the check's box, tdToken and
 * requestToken in a CheckRequest for client.fetchVerifyCode. Failure or cancellation reaches the
 * callback as an ErrorInfo and is logged.
 */
package app.login.email;

import app.log.Logger2;
import app.user.request.CheckRequest;
import app.util.RequestUtil;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.SessionListCallback;

public class VerifyCodeWithPasswordListener implements VerifyResultListener {

    public final EmailLoginManager client;
    public final String account;
    public final SessionListCallback callback;
    public VerifyCodeWithPasswordListener(EmailLoginManager client, String account, SessionListCallback callback){
        this.client = client;
        this.account = account;
        this.callback = callback;
    }

    //风控校验成功
    @Override
    public void onSuccess(VerifyResult verifyResult) {
        CheckRequest checkRequest = RequestUtil.buildCheckRequest(verifyResult.box, verifyResult.tdToken, verifyResult.requestToken);
        client.fetchVerifyCode(account, checkRequest, callback);
    }

    //风控校验失败，风控校验取消
    @Override
    public void onError(int code, String message) {
        // callback is not null-checked, so it must be supplied for the error path.
        callback.onFailure(new ErrorInfo(code, message));
        Logger2.log(BaseUserSdk.TAG,"[getVerifyCodeWithPassword] netError errorCode = %s errorMessage = %s ",
                code, message);
    }
}
