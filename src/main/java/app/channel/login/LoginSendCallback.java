package app.channel.login;

import androidx.annotation.NonNull;

import app.log.Logger2;
import app.channel.send.SendCallback;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public class LoginSendCallback implements SendCallback {

    public final LoginSession session;

    public LoginSendCallback(LoginSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess() {
        Logger2.info(LoginSession.TAG, LoginSession.prefixMessage(session, "login send success"));
    }

    /**
     * On send failure the session is told the login failed, which clears its flags, notifies
     * the channel and schedules the retry.
     */
    @Override
    public void onFailure(int code, @NonNull String message) {
        Logger2.error(LoginSession.TAG, LoginSession.prefixMessage(session, "login send outbound failed: code=" + code + " msg=" + message));

        // forward login failed
        LoginSession.forwardFailure(session, UInt16.of(code), message);
    }
}
