/*
 * Sends an email code after a risk-control check has passed, keeping the address and
 * ChangeCallback until the result comes in. On failure or cancellation the callback gets an
 * ErrorInfo and the error is logged.
 */
package app.login.email;

import app.log.Logger2;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.ChangeCallback;

public class SendEmailCodeListener implements VerifyResultListener {

    public final EmailLoginManager client;
    public final String email;
    public final ChangeCallback callback;
    public SendEmailCodeListener(EmailLoginManager client, String email, ChangeCallback callback){
        this.client = client;
        this.email = email;
        this.callback = callback;
    }

    //风控校验成功
    @Override
    public void onSuccess(VerifyResult verifyResult) {
        // The three verification values go to sendEmailCode as separate arguments rather than as a
        // CheckRequest.
        client.sendEmailCode(email, verifyResult.box, verifyResult.tdToken, verifyResult.requestToken, callback);
    }

    //风控校验失败,风控校验取消
    @Override
    public void onError(int code, String message) {
        callback.onFailure(new ErrorInfo(code, message));
        Logger2.log(BaseUserSdk.TAG,"[sendEmailCode] netError errorCode = %s errorMessage = %s ",
                code, message);
    }
}
