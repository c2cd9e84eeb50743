package tech.fenmeria.tcpping.conn.phase.connect.exp;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** A TCP ping connection's connect step that did not go through. */
public class ConnectFailedException extends InkeConnException {

    public ConnectFailedException(String message) {
        super(message);
    }

    public ConnectFailedException(Throwable cause) {
        super(cause);
    }
}
