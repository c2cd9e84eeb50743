/*
 * Wraps a caller's callback so that the result of sending the handshake request also updates the
 * shared Handshake. On a send failure it clears inProgress, records the failure in stats, and
 * reports code 2003 to the handshake listener and to the wrapped callback before finishing the
 * handshake. On success it only forwards to the wrapped callback.
 */
package tcp.handshake;

import androidx.annotation.Nullable;

import app.tcpping.message.MsgCallback;
import app.sdk.tcpping.conn.util.ByteUtils;

import org.json.JSONObject;

import tech.fenmeria.tcpping.conn.phase.handshake.exp.HandshakeFailedException;

public class HandshakeCallback implements MsgCallback {
    public final Handshake handshake;
    public final MsgCallback callback;

    public HandshakeCallback(Handshake handshake, MsgCallback callback) {
        this.handshake = handshake;
        this.callback = callback;
    }

    @Override
    public void onFailure(int msgId, @Nullable Throwable cause, JSONObject err, long elapse) {
        handshake.inProgress = false;
        long duration = ByteUtils.now() - handshake.startTime;
        handshake.stats.onHandshakeFailed(handshake.timeout, duration);
        // A null cause is replaced with a HandshakeFailedException carrying the handshake's error
        // message, so both receivers get a non-null cause.
        cause = (cause != null)?(cause):(new HandshakeFailedException("outbound msg send failed, " + handshake.getErrorMessage()));
        if (handshake.listener != null) {
            handshake.listener.onFailure(2003, cause, duration);
        }
        if (callback != null) {
            callback.onFailure(msgId, cause, err, duration);
        }
        handshake.finish();
    }

    @Override
    public void onSuccess(JSONObject result, long elapse) {
        // The reported time runs from handshake.startTime rather than using the sender's elapse,
        // and the result is passed on as null.
        long duration = ByteUtils.now() - handshake.startTime;
        if(callback != null){
            callback.onSuccess(null, duration);
        }
    }
}
