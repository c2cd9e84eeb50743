/*
 * Builds a TimeoutEvent whose code is always 4, keeping the given cost, type and address;
 * LoginTimeoutEvent passes 1 instead, so the code tells the two apart.
 */
package app.channel.heartbeat;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;
import m.a.g.c.c.h.retry.TimeoutEvent;

public class HeartbeatTimeoutEvent extends TimeoutEvent {

    public HeartbeatTimeoutEvent(long cost, @NonNull String type, @NonNull NetAddress address) {
        super(4, cost, type, address);
    }

    @NonNull
    @Override
    public String toString() {
        return "HeartbeatTimeoutEvent{" +
                "code=" + code +
                ", cost=" + cost +
                ", type='" + type + '\'' +
                ", address=" + address +
                '}';
    }
}
