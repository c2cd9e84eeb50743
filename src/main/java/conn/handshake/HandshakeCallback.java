/*
 * Handles the outcome of sending one handshake request on a connection. Success is only logged. On
 * failure, the send code is logged and reported through Handshake.failHandshake, and then a retry
 * is scheduled with Handshake.rescheduleHandshake.
 */
package conn.handshake;

import androidx.annotation.NonNull;

import app.channel.send.SendCallback;
import codec.DelegateLogger;
import app.conn.channel.ConnChannel;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public class HandshakeCallback implements SendCallback {

    public final Handshake handshake;
    public final ConnChannel connection;

    public HandshakeCallback(Handshake handshake, ConnChannel connection) {
        this.handshake = handshake;
        this.connection = connection;
    }

    @Override
    public void onSuccess() {
        DelegateLogger.info(Handshake.TAG,
                Handshake.logWithConnId(handshake, "send handshake request success"));
    }

    @Override
    public void onFailure(int code, @NonNull String cause) {
        DelegateLogger.errorMessage(Handshake.TAG,
                Handshake.logWithConnId(handshake, String.format("send handshake request failed, code=%s  cause=%s", code, cause)));
        // The failure is recorded before the retry is scheduled, and the int send code is carried
        // over as a UInt16 result code.
        Handshake.failHandshake(handshake, UInt16.of(code), String.format("outbound send failed: code=%s", code));
        Handshake.rescheduleHandshake(handshake, String.format("[%s] send handshake failed, retry ...", connection.getId()));
    }

}
