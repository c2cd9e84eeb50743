/*
 * Immutable record of a cancelled connection attempt to one address, with a text cause and a
 * non-negative cost, stamped with the wall-clock time it was built and rendered by toString for
 * logging.
 */
package net.alvalix.event;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

public class ConnectCancel {
    public final String type;
    @IntRange(from = 0)
    public final long cost;
    /**
     * Time the event was triggered.
     */
    public final long cancelTime;
    /*
     * Payload for events
     */
    public final String cause;
    @NonNull
    public final NetAddress address;

    public ConnectCancel(
            @NonNull String type,
            @NonNull NetAddress address,
            @NonNull String cause,
            @IntRange(from = 0) long cost) {
        this.type = type;
        this.address = address;
        this.cost = cost;
        this.cause = cause;
        // Taken from System.currentTimeMillis at construction, so it marks when the event object
        // was created, not a time supplied by the caller.
        this.cancelTime = System.currentTimeMillis();
    }

    @NonNull
    @Override
    public String toString() {
        return "ConnectCancel("
                + " type='" + type + '\''
                + ", address=" + address
                + ", cause='" + cause + '\''
                + ", cost=" + cost
                + ", cancelTime=" + cancelTime
                + " )";
    }
}
