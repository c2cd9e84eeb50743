/*
 * Immutable pair of a heartbeat round-trip time and the channel type, with toString for logging.
 */
package app.channel.heartbeat;

import androidx.annotation.NonNull;

public class HeartbeatEvent {

    public final long rtt;

    public final String type;

    public HeartbeatEvent(long rtt, @NonNull String type) {
        this.rtt = rtt;
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return "HeartbeatEvent{" +
            "type=" + type +
            ", rtt=" + rtt +
            '}';
    }
}
