package app.channel.heartbeat;

import b.b.L;

/**
 * Value object holding one heartbeat's rtt and channel type. Both fields are final and set only
 * here.
 */
public class HeartbeatEvent {

    public final long rtt;

    public final String type;

    public HeartbeatEvent(long rtt, @L String type) {
        this.rtt = rtt;
        this.type = type;
    }

    @L
    @Override
    public String toString() {
        return "HeartbeatEvent{" +
            "type=" + type +
            ", rtt=" + rtt +
            '}';
    }
}
