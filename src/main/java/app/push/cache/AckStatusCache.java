/*
 * Tracks which channel ids have acknowledged and reports when every pending channel has done so.
 * acknowledge marks an id, then allAcked builds the pending set from the connection's connected
 * keys plus each registered channel type that has at least one address, and checks each non-empty
 * entry against the marks. When all are marked, the marks are cleared so the next round starts
 * empty. Every read and write of the map holds the map's own monitor, which is reentrant, so the
 * nested synchronized blocks reached from acknowledge do not deadlock.
 */
package app.push.cache;

import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.channel.factory.ChannelFactoryLoader;
import app.connection.IpManager;
import connection.Connection;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AckStatusCache
{
    /**
     * Maps an id to whether it has been acknowledged in the current round; all access synchronizes
     * on this map itself.
     */
    @GuardedBy("mChannelFinalStatus")
    public final Map<String, Boolean> channelStatus;

    public AckStatusCache()
    {
        this.channelStatus = new HashMap();
    }

    /**
     * Returns true only on the call that completes a round. With pending {a, b}, acknowledge(a)
     * returns false, then acknowledge(b) returns true and empties the map.
     */
    public boolean acknowledge(@Nullable Connection connection, @NonNull String id)
    {
        synchronized (this.channelStatus) {
            this.setMarked(id, true);
            boolean acked = this.allAcked(connection);
            if (acked) {
                this.clearAll();
            }

            return acked;
        }
    }

    private boolean allAcked(@Nullable Connection connection)
    {
        Set<String> channels = ChannelFactoryLoader.getTypes();
        // With no registered channel types a round never completes, even if the connection has
        // keys.
        if (channels.isEmpty()) {
            return false;
        }
        Set<String> pending = collectPending(connection, channels);
        // An empty pending set counts as fully acknowledged, so the marks are cleared right away.
        if (pending.isEmpty()) {
            return true;
        }
        synchronized (this.channelStatus) {
            for (String channel : pending) {
                // Empty ids are skipped, so they never hold up completion.
                if (!TextUtils.isEmpty(channel) && !this.isMarked(channel)) {
                    return false;
                }
            }

            return true;
        }
    }

    @NonNull
    private Set<String> collectPending(@Nullable Connection connection, Set<String> channels)
    {
        Set<String> pending = new HashSet();
        if (connection != null) {
            for (String key : connection.getConnectedKeys()) {
                if (key != null) {
                    pending.add(key);
                }
            }
        }

        for (String channel : channels) {
            // Only channels with at least one address are waited on.
            if (channel != null && true == !IpManager.getAddresses(channel).isEmpty()) {
                pending.add(channel);
            }
        }

        return pending;
    }

    private boolean isMarked(@NonNull String id)
    {
        synchronized (this.channelStatus) {
            Boolean status = this.channelStatus.get(id);
            // A missing entry and a false entry both count as unmarked.
            return status != null && status;
        }
    }

    private void setMarked(@NonNull String id, boolean marked)
    {
        synchronized (this.channelStatus) {
            this.channelStatus.put(id, marked);
        }
    }

    private void clearAll()
    {
        synchronized (this.channelStatus) {
            this.channelStatus.clear();
        }
    }
}
