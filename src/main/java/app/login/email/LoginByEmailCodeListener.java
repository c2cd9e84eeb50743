/*
 * Retries an email-code login after a risk-control verification, holding the email, code, ticket
 * and callback until the result arrives. Success passes on only the request token, with no
 * CheckRequest; failure is reported to the callback and logged.
 */
package app.login.email;

import app.log.Logger2;
import app.login.callback.BindJsonCallback;
import app.verify.result.VerifyResultListener;
import app.verify.result.VerifyResult;
import net.gardanex.ErrorInfo;
import user.sdk.model.BaseUserSdk;

public class LoginByEmailCodeListener implements VerifyResultListener {

    public final EmailLoginManager client;
    public final String email;
    public final String code;
    public final String ticket;
    public final BindJsonCallback callback;
    public LoginByEmailCodeListener(EmailLoginManager client, String email, String code, String ticket, BindJsonCallback callback){
        this.client = client;
        this.email = email;
        this.code = code;
        this.ticket = ticket;
        this.callback = callback;
    }

    //风控校验成功
    @Override
    public void onSuccess(VerifyResult verifyResult) {
        client.loginByEmailCode(email, code, ticket, verifyResult.requestToken, callback);
    }

    //风控校验失败，风控校验取消
    @Override
    public void onError(int code, String message) {
        // Inside this method, code is the int parameter, which hides the code field that holds the
        // email code.
        callback.onFailure(new ErrorInfo(code, message));
        Logger2.log(BaseUserSdk.TAG,"[loginByEmailCode] 风控洗白失败 errorCode = %s errorMessage = %s ", code, message);
    }
}
