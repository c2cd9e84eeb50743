/*
 * Adapts a login response to a BindJsonCallback. The result or error goes to the caller first, and
 * then a session-wide step runs: an unbind notice on success, and clearing of user data on
 * failure.
 */
package app.login.email;

import app.account.api.LoginListenerHub;
import app.account.api.UserSessionManager;
import app.login.callback.BindJsonCallback;
import app.login.callback.LoginJsonCallback;
import com.google.gson.JsonElement;
import net.gardanex.ErrorInfo;

public class ResponseCallbackAdapter implements LoginJsonCallback {
    public final EmailLoginManager client;
    public final BindJsonCallback callback;

    public ResponseCallbackAdapter(EmailLoginManager client, BindJsonCallback bindJsonCallback) {
        this.client = client;
        this.callback = bindJsonCallback;
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (null != callback) {
            callback.onSuccess(result);
        }
        LoginListenerHub.getInstance().onUnbind();
    }

    @Override
    public void onFailure(final ErrorInfo error) {
        if (null != callback) {
            // A fresh ErrorInfo with the same code and message is passed on instead of the
            // received instance.
            callback.onFailure(new ErrorInfo(error.errorCode, error.errorMessage));
        }
        UserSessionManager.getInstance().clearUserDataAndAtom();
    }
}
