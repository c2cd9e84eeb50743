/*
 * Timeout event for a handshake. It reuses TimeoutEvent with the code fixed at zero, and its
 * toString prints the inherited code, cost, type and address.
 */
package conn.handshake.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;
import m.a.g.c.c.h.retry.TimeoutEvent;

public class HandshakeTimeoutEvent extends TimeoutEvent {

    public HandshakeTimeoutEvent(long cost, @NonNull String type, @NonNull NetAddress address) {
        // A handshake timeout has no response code, so 0 is always passed as the code.
        super(0, cost, type, address);
    }

    @NonNull
    @Override
    public String toString() {
        return "HandshakeTimeoutEvent{" +
                "code=" + code +
                ", cost=" + cost +
                ", type='" + type + '\'' +
                ", address=" + address +
                '}';
    }

}
