package m.a.g.c.c.h.retry;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

/**
 * A step of a channel that got no answer in time. code: 0 handshake, 1 login, 4 heartbeat; cost is
 * the time waited (ms), type the channel's type.
 */
public class TimeoutEvent {
    public final int code;
    public final long cost;
    public final String type;
    public final NetAddress address;

    public TimeoutEvent(int code, long cost, @NonNull String type, @NonNull NetAddress address) {
        this.code = code;
        this.cost = cost;
        this.type = type;
        this.address = address;
    }

    @NonNull
    @Override
    public String toString() {
        return "TimeoutEvent{code=" + code + ", cost=" + cost + ", type='" + type + "', address=" + address + '}';
    }
}
