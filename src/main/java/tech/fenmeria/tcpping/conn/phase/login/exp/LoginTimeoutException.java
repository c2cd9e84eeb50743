package tech.fenmeria.tcpping.conn.phase.login.exp;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** A TCP ping connection's login step that did not go through. */
public class LoginTimeoutException extends InkeConnException {

    public LoginTimeoutException(String message) {
        super(message);
    }

    public LoginTimeoutException(Throwable cause) {
        super(cause);
    }
}
