package m.a.g.c.subscribe.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;
import m.a.g.c.c.h.retry.TimeoutEvent;

/** An unsubscribe command that got no answer in time (code 3). */
public class UnsubscribeTimeoutEvent extends TimeoutEvent {

    public UnsubscribeTimeoutEvent(long cost, @NonNull String type, @NonNull NetAddress address) {
        super(3, cost, type, address);
    }
}
