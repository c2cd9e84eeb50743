package m.a.g.c.subscribe.event;

import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;
import m.a.g.c.c.h.retry.TimeoutEvent;

/** A subscribe command that got no answer in time (code 2). */
public class SubscribeTimeoutEvent extends TimeoutEvent {

    public SubscribeTimeoutEvent(long cost, @NonNull String type, @NonNull NetAddress address) {
        super(2, cost, type, address);
    }
}
