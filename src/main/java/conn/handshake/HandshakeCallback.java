package conn.handshake;

import androidx.annotation.NonNull;

import app.channel.send.SendCallback;
import codec.Logger2;
import app.conn.channel.ConnChannel;

import tech.fenmeria.comm.conn.core.uint.UInt16;

public class HandshakeCallback implements SendCallback {

    public final Handshake2 handshake;
    public final ConnChannel connection;

    public HandshakeCallback(Handshake2 handshake, ConnChannel connection) {
        this.handshake = handshake;
        this.connection = connection;
    }

    @Override
    public void onSuccess() {
        Logger2.info(Handshake2.TAG,
                Handshake2.logWithConnId(handshake, "send handshake request success"));
    }

    @Override
    public void onFailure(int code, @NonNull String cause) {
        Logger2.errorMessage(Handshake2.TAG,
                Handshake2.logWithConnId(handshake, String.format("send handshake request failed, code=%s  cause=%s", code, cause)));
        Handshake2.failHandshake(handshake, UInt16.of(code), String.format("outbound send failed: code=%s", code));
        Handshake2.rescheduleHandshake(handshake, String.format("[%s] send handshake failed, retry ...", connection.getId()));
    }

}
