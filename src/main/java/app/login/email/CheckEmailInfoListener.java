/*
 * Repeats an email-code check after a risk-control verification. The email, emailCode and
 * BooleanCallback are captured up front. On success, the verification's box, tdToken and
 * requestToken become a CheckRequest for client.checkEmailInfo; on error or cancellation the
 * callback gets the code and message.
 */
package app.login.email;

import app.log.Logger2;
import app.user.request.CheckRequest;
import app.util.RequestUtil;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;
import user.sdk.model.callback.BooleanCallback;

public class CheckEmailInfoListener implements VerifyResultListener {

    public final EmailLoginManager client;
    public final String email;
    public final String emailCode;
    public final BooleanCallback callback;
    public CheckEmailInfoListener(EmailLoginManager client, String email, String emailCode, BooleanCallback callback){
        this.client = client;
        this.email = email;
        this.emailCode = emailCode;
        this.callback = callback;
    }

    //风控校验成功
    @Override
    public void onSuccess(VerifyResult verifyResult) {
        CheckRequest checkRequest = RequestUtil.buildCheckRequest(verifyResult.box, verifyResult.tdToken, verifyResult.requestToken);
        client.checkEmailInfo(email, emailCode, checkRequest, callback);
    }

    //风控校验失败,风控校验取消
    @Override
    public void onError(int code, String message) {
        // There is no null check here, so callback must be non-null whenever verification fails.
        callback.onFailure(new ErrorInfo(code, message));
        Logger2.log(BaseUserSdk.TAG,"[checkEmailInfo] netError errorCode = %s errorMessage = %s ",
                code, message);
    }
}
