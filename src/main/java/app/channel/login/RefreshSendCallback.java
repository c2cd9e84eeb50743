/*
 * Send callback for refreshAtomInfo requests that only logs the outcome, prefixed with the
 * session's channel id.
 */
package app.channel.login;

import androidx.annotation.NonNull;

import app.log.Logger2;
import app.channel.send.SendCallback;

public class RefreshSendCallback implements SendCallback {

    public final LoginSession session;

    public RefreshSendCallback(LoginSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess() {
        Logger2.info(LoginSession.TAG, LoginSession.prefixMessage(session, "refreshAtomInfo send success"));
    }

    @Override
    public void onFailure(int code, @NonNull String message) {
        // Unlike LoginSendCallback, a failure here only logs; it neither marks the login failed
        // nor schedules a retry.
        Logger2.error(LoginSession.TAG, LoginSession.prefixMessage(session, "refreshAtomInfo send failed: code=" + code + " msg=" + message));
    }
}
