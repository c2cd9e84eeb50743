/*
 * Immutable record of a failed connection attempt to one address, carrying the Throwable that
 * ended it, a non-negative cost and a creation timestamp, with a toString for logging.
 */
package net.alvalix.event;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

public class ConnectFail {
    @NonNull
    public final String type;
    @IntRange(from = 0)
    public final long cost;
    /**
     * Time the event was triggered.
     */
    public final long failedTime;
    @NonNull
    public final NetAddress address;
    /*
     * Payload for events
     */
    @NonNull
    public final Throwable cause;


    public ConnectFail(
            @NonNull String type,
            @NonNull NetAddress address,
            @NonNull Throwable cause,
            @IntRange(from = 0) long cost) {
        this.type = type;
        this.address = address;
        this.cause = cause;
        this.cost = cost;
        // Stamped with System.currentTimeMillis when constructed; callers cannot pass their own
        // time.
        this.failedTime = System.currentTimeMillis();
    }

    @NonNull
    @Override
    public String toString() {
        // The cause is printed via Throwable.toString, giving its class name and message but no
        // stack trace.
        return "ConnectFail("
                + " type='" + type + '\''
                + ", address=" + address
                + ", cause=" + cause
                + ", cost=" + cost
                + ", failedTime=" + failedTime
                + " )";
    }
}
