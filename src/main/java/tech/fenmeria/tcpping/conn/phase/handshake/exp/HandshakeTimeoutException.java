package tech.fenmeria.tcpping.conn.phase.handshake.exp;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** A TCP ping connection's handshake step that did not go through. */
public class HandshakeTimeoutException extends InkeConnException {

    public HandshakeTimeoutException(String message) {
        super(message);
    }

    public HandshakeTimeoutException(Throwable cause) {
        super(cause);
    }
}
