/*
 * Logs in as a visitor. requestCode asks the account API for a session on the io scheduler. On
 * success the session is stored first and the callback is told; otherwise an ErrorInfo goes to the
 * callback. One shared instance is reached through INSTANCE or getInstance.
 */
package app.code;

import com.google.gson.JsonElement;

import app.account.api.AccountApi;
import app.account.api.UserSessionManager;
import app.login.callback.BindJsonCallback;
import app.user.error.ErrorMessages;
import net.gardanex.ErrorInfo;
import rx.schedulers.Schedulers;

/**
 * Visitor login: asks the account service for a session of the given visitor type and keeps it
 * as any other login does.
 */
public class CodeRequestManager {

    public static final CodeRequestManager INSTANCE = new CodeRequestManager();

    public static CodeRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestCode(int type, BindJsonCallback callback) {
        // There is no observeOn, so the callback methods are not moved to the main thread.
        AccountApi.loginVisitor(type)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    JsonElement data = response.getData();
                    // Both success and non-null data are needed; otherwise the server's own code
                    // and message go to onFailure.
                    if (response.isSuccess() && data != null) {
                        // onLogin runs before onSuccess, so the session is saved by the time the
                        // callback sees the data.
                        UserSessionManager.getInstance().onLogin(data);
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(new ErrorInfo(response.getCode(), response.getErrorMessage()));
                    }
                }, e -> callback.onFailure(new ErrorInfo(-10000, ErrorMessages.sdkErrorMessage())));
    }
}
