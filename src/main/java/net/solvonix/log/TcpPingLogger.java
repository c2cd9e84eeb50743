/*
 * Adapts the connection library's ConnLogger to Logger2, writing every message under one TAG and
 * folding the caller's tag into the text. For example, debug("Conn", "open") logs "Conn: open".
 */
package net.solvonix.log;

import androidx.annotation.RestrictTo;

import androidx.annotation.Nullable;

import app.log.Logger2;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TcpPingLogger implements app.sdk.tcpping.conn.util.ConnLogger {
    public static final String TAG = "TcpPingConnectionLog";

    @Override
    public void debug(String tag, String msg) {
        Logger2.debug(TAG, String.format("%s: %s", tag, msg));
    }

    @Override
    public void error(String tag, String msg) {
        Logger2.e(TAG, String.format("%s: %s", tag, msg));
    }

    @Override
    public void error(String tag, @Nullable Throwable exp) {
        // Error calls that carry a Throwable log at warn level. %s formats only the Throwable's
        // toString, so no stack trace is written, and a null exp prints as "null".
        Logger2.warn(TAG, String.format("%s ===> exp = %s", tag, exp));
    }

    @Override
    public void error(String tag, String msg, @Nullable Throwable exp) {
        Logger2.warn(TAG, String.format("%s: %s ===> exp = %s", tag, msg, exp));
    }


    @Override
    public void debug(String msg) {
        Logger2.debug(TAG, msg);
    }

    @Override
    public void error(String msg) {
        Logger2.e(TAG, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Logger2.i(TAG, String.format("%s: %s", tag, msg));
    }

    @Override
    public void info(String msg) {
        Logger2.i(TAG, msg);
    }
}
