package net.alvalix.event;

import b.b.D;
import b.b.L;

import net.core.link.engine.util.address.NetAddress;

/**
 * Record of a failed connect attempt against one address, carrying the Throwable that caused it.
 */
public class ConnectFail {
    @L
    public final String type;
    @D(from = 0)
    public final long cost;
    /**
     * Time the event was triggered.
     */
    public final long failedTime;
    @L
    public final NetAddress address;
    /*
     * Payload for events
     */
    @L
    public final Throwable cause;


    public ConnectFail(
            @L String type,
            @L NetAddress address,
            @L Throwable cause,
            @D(from = 0) long cost) {
        this.type = type;
        this.address = address;
        this.cause = cause;
        this.cost = cost;
        // Taken from the clock here, not from the caller, so it marks when the event was built.
        this.failedTime = System.currentTimeMillis();
    }

    @L
    @Override
    public String toString() {
        return "ConnectFail("
                + " type='" + type + '\''
                + ", address=" + address
                + ", cause=" + cause
                + ", cost=" + cost
                + ", failedTime=" + failedTime
                + " )";
    }
}
