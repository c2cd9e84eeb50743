package tech.fenmeria.tcpping.conn.phase.handshake.exp;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** A TCP ping connection's handshake step that did not go through. */
public class HandshakeFailedException extends InkeConnException {

    public HandshakeFailedException(String message) {
        super(message);
    }

    public HandshakeFailedException(Throwable cause) {
        super(cause);
    }
}
