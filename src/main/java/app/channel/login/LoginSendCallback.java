package app.channel.login;

import androidx.annotation.NonNull;

import sdk.base.comm.conn.common.util.ConnLog;
import sdk.base.comm.conn.transport.handler.callback.SendCallback;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public class LoginSendCallback implements SendCallback {

    public final LoginSession session;

    public LoginSendCallback(LoginSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess() {
        ConnLog.info(LoginSession.TAG, LoginSession.prefixMessage(session, "login send success"));
    }

    /**
     * On send failure the session is told the login failed, which clears its flags and notifies
     * the channel, and then a retry is requested.
     */
    @Override
    public void onFailure(int code, @NonNull String message) {
        ConnLog.error(LoginSession.TAG, LoginSession.prefixMessage(session, "login send outbound failed: code=" + code + " msg=" + message));

        // forward login failed
        LoginSession.forwardFailure(session, UInt16.a(code), message);

        // retry login
        LoginSession.retryLogin(session);
    }
}
