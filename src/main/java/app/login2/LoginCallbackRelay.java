/*
 * Adapts the outcome of fetching the login result to a BindJsonCallback. Success forwards the JSON
 * to the wrapped callback, then signals unbind on the listener hub. Failure forwards the error
 * code and message, then clears the stored user data.
 */
package app.login2;

import com.google.gson.JsonElement;

import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.login.callback.BindJsonCallback;
import app.login.callback.LoginJsonCallback;
import net.gardanex.ErrorInfo;

public class LoginCallbackRelay implements LoginJsonCallback {
    public final LoginService service;
    /**
     * May be null; both handlers check it and still run their hub or session step when it is null.
     */
    public final BindJsonCallback callback;

    public LoginCallbackRelay(LoginService service, BindJsonCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonElement userModel) {
        if (callback != null) {
            callback.onSuccess(userModel);
        }
        LoginListenerHub.getInstance().onUnbind();
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        if (callback != null) {
            // A new ErrorInfo with the same code and message is passed on, not the received
            // instance.
            callback.onFailure(new ErrorInfo(errorInfo.errorCode, errorInfo.errorMessage));
        }
        UserSessionManager.getInstance().clearUserDataAndAtom();
    }
}
