/*
 * Immutable record of a successful connection to one address, with the attempt's non-negative cost
 * and a timestamp taken when the object is built.
 */
package net.alvalix.event;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.conn.common.address.NetAddress;

public class ConnectSuccess {
    public final String type;
    @IntRange(from = 0)
    public final long cost;
    /**
     * Time the event was triggered.
     */
    public final long successTime;
    @NonNull
    public final NetAddress address;

    public ConnectSuccess(@NonNull String type, @NonNull NetAddress address, @IntRange(from = 0) long cost) {
        this.type = type;
        this.address = address;
        this.cost = cost;
        // Wall-clock milliseconds at construction, independent of any value the caller holds.
        this.successTime = System.currentTimeMillis();
    }

    @NonNull
    @Override
    public String toString() {
        return "ConnectSuccess("
                + " type='" + type + '\''
                + ", address=" + address
                + ", cost=" + cost
                + ", successTime=" + successTime
                + " )";
    }
}
