package tech.fenmeria.tcpping.conn.phase.connect.exp;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** A TCP ping connection's connect step that did not go through. */
public class ConnectTimeoutException extends InkeConnException {

    public ConnectTimeoutException(String message) {
        super(message);
    }

    public ConnectTimeoutException(Throwable cause) {
        super(cause);
    }
}
