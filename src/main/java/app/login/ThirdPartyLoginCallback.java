/*
 * Given to ErrorHandler when a login response fails, it finishes the login that
 * handleLoginResponse started. On success it persists the returned data and tracks the shared
 * LoginEvent. On failure it reports the error, writes it onto the event and tracks it.
 */
package app.login;

import com.google.gson.JsonElement;

import app.tracker.TrackerManager;
import user.sdk.model.BaseUserSdk;
import net.gardanex.ErrorInfo;
import app.login.callback.BindJsonCallback;
import app.tracker.event.LoginEvent;
import app.log.Logger;

/**
 * 三方登录回调.
 */
public class ThirdPartyLoginCallback implements BindJsonCallback {
    public final LoginManager manager;
    public final BindJsonCallback listener;
    public final LoginEvent loginRecord;

    public ThirdPartyLoginCallback(LoginManager manager, BindJsonCallback listener, LoginEvent loginRecord) {
        this.manager = manager;
        this.listener = listener;
        this.loginRecord = loginRecord;
    }

    @Override
    public void onSuccess(JsonElement json) {
        LoginManager.handleLogin(manager, json, listener);

        TrackerManager.getInstance().trackAnnotated(loginRecord);
        Logger.info(BaseUserSdk.TAG, "[loginByThirdparty] success");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        // Unlike PostLoginCallback, this listener is not null-checked, and the error instance is
        // passed on exactly as received.
        listener.onFailure(errorInfo);
        loginRecord.err_code = "" + errorInfo.errorCode;
        loginRecord.err_msg = errorInfo.errorMessage;

        TrackerManager.getInstance().trackAnnotated(loginRecord);
        Logger.error(BaseUserSdk.TAG, "[loginByThirdparty] failed, errorCode = " + errorInfo.errorCode + ", errorMsg = " + errorInfo.errorMessage);
    }
}
