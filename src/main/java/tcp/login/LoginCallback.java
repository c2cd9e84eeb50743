/*
 * Wraps a caller's callback so that the result of sending the LOGIN request also drives the owning
 * Login. On a send failure it clears inProgress, records the failure in stats, and reports code
 * 2004 to the login listener and to the wrapped callback before finishing the login. On success it
 * forwards the server result to the wrapped callback, timed from login.startTime.
 */
package tcp.login;

import androidx.annotation.Nullable;

import app.tcpping.message.MsgCallback;
import app.sdk.tcpping.conn.util.ByteUtils;

import org.json.JSONObject;

import tech.fenmeria.tcpping.conn.phase.login.exp.LoginFailedException;

public class LoginCallback implements MsgCallback {
    public final Login login;
    public final MsgCallback callback;

    public LoginCallback(Login login, MsgCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void onFailure(int msgId, @Nullable Throwable cause, JSONObject err, long elapse) {
        login.inProgress = false;
        long duration = ByteUtils.now() - login.startTime;
        login.stats.onLogoutFailed(duration);
        // A null cause is replaced with a LoginFailedException carrying the channel error, so both
        // receivers get a non-null cause.
        cause = (cause != null)?(cause):(new LoginFailedException("outbound msg send failed, " + login.getErrorMessage()));
        if (login.listener != null) {
            login.listener.onFailure(2004, cause, duration);
        }
        if (callback != null) {
            callback.onFailure(msgId, cause, err, duration);
        }
        login.finish();
    }

    @Override
    public void onSuccess(JSONObject result, long elapse) {
        long duration = ByteUtils.now() - login.startTime;
        if (callback != null) {
            callback.onSuccess(result, duration);
        }
    }
}
