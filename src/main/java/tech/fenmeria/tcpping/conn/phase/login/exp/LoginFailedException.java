package tech.fenmeria.tcpping.conn.phase.login.exp;

import tech.fenmeria.comm.conn.core.InkeConnException;

/** A TCP ping connection's login step that did not go through. */
public class LoginFailedException extends InkeConnException {

    public LoginFailedException(String message) {
        super(message);
    }

    public LoginFailedException(Throwable cause) {
        super(cause);
    }
}
