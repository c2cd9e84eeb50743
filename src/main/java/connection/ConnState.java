/*
 * Holds a connection's lifecycle as one volatile int and answers phase questions by comparing
 * numeric ranges. The states are numbered in lifecycle order from IDLE 0 to SHUTDOWN 8, and every
 * is-check depends on that order, so a new state must keep the sequence. CLOSED and SHUTDOWN both
 * count as closed, and no is-check except isShutdownState tells them apart.
 */
package connection;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 连接状态
 */
public class ConnState {

    public static final int IDLE = 0;
    public static final int CONNECTING = 1;

    public static final int CONNECTED = 2;
    public static final int HANDSHAKING = 3;
    public static final int LOGGING_IN = 4;
    public static final int LOGGED_IN = 5;

    public static final int CLOSING = 6;
    public static final int CLOSED = 7;

    public static final int SHUTDOWN = 8;

    // Volatile-可见性，原子性的写操作
    @StateDef
    public volatile int state = IDLE;

    public void setState(@StateDef int state) {
        this.state = state;
    }

    public boolean isAliveState() {
        // True for CONNECTED through CLOSING, i.e. 2 to 6; for example, HANDSHAKING 3 is alive and
        // CLOSED 7 is not.
        return state >= CONNECTED && state < CLOSED;
    }

    public boolean isHandshaking() {
        // True from HANDSHAKING onward, so LOGGED_IN 5 also counts as handshaking; only CLOSED and
        // SHUTDOWN end it.
        return state >= HANDSHAKING && state < CLOSED;
    }

    public boolean isLoggingIn() {
        return state >= LOGGING_IN && state < CLOSED;
    }

    public boolean isLoggedInState() {
        // Only LOGGED_IN 5 and CLOSING 6 fall in this range.
        return state >= LOGGED_IN && state < CLOSED;
    }

    public boolean isClosing() {
        // Because CLOSED is 7, only CLOSING 6 passes.
        return state >= CLOSING && state < CLOSED;
    }

    public boolean isClosed() {
        // Both CLOSED 7 and SHUTDOWN 8 count as closed.
        return state >= CLOSED;
    }

    public boolean isShutdownState() {
        return state == SHUTDOWN;
    }

    public
    @StateDef
    int getState() {
        return state;
    }

    @IntDef({IDLE, CONNECTING, CONNECTED, HANDSHAKING, LOGGING_IN, LOGGED_IN, CLOSING, CLOSED, SHUTDOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateDef {
    }
}
