/*
 * Adapts a BindJsonCallback to the LoginJsonCallback interface: each result is forwarded to the
 * wrapped callback, then hub or session side effects run.
 */
package app.account.phone;

import com.google.gson.JsonElement;

import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.login.callback.BindJsonCallback;
import app.login.callback.LoginJsonCallback;
import net.gardanex.ErrorInfo;

public class LoginCallbackAdapter implements LoginJsonCallback {

    public final PhoneAccountManager service;
    public final BindJsonCallback callback;

    public LoginCallbackAdapter(
            PhoneAccountManager service,
            BindJsonCallback callback
    ) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
        // Fired after the caller's callback, and also when no callback was given.
        LoginListenerHub.getInstance().onUnbind();
    }

    @Override
    public void onFailure(ErrorInfo errVo) {
        // Error code and message are copied into a fresh ErrorInfo. The session data is cleared
        // whether or not a callback exists.
        if (callback != null) {
            callback.onFailure(new ErrorInfo(errVo.errorCode, errVo.errorMessage));
        }
        // 异常情况
        UserSessionManager.getInstance().clearUserDataAndAtom();
    }
}
