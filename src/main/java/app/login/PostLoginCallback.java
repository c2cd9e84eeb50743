/*
 * Receives the outcome of UserSessionManager.fetchLoginResult after a login has been stored and
 * relays it to the caller's listener, if one is given. On success it then notifies
 * LoginListenerHub; on failure it clears the stored user data.
 */
package app.login;

import com.google.gson.JsonElement;

import net.gardanex.ErrorInfo;
import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.login.callback.BindJsonCallback;
import app.login.callback.LoginJsonCallback;

/**
 * 内部回调。
 */
public class PostLoginCallback implements LoginJsonCallback {
    public final LoginManager manager;
    public final BindJsonCallback listener;

    public PostLoginCallback(LoginManager manager, BindJsonCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonElement json) {
        if (listener != null) {
            listener.onSuccess(json);
        }

        LoginListenerHub.getInstance().onUnbind();
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        if (listener != null) {
            // The listener receives a new ErrorInfo copied from the received code and message, not
            // the received instance.
            listener.onFailure(new ErrorInfo(errorInfo.errorCode, errorInfo.errorMessage));
        }

        UserSessionManager.getInstance()
                .clearUserDataAndAtom();
    }
}
