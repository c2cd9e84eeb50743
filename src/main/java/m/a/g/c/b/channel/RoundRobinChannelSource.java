/*
 * Hands out addresses for a channel in rotation, using one index that get and pickChannels share
 * across all channel ids and update under a lock.
 */
package m.a.g.c.b.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.GuardedBy;

import java.util.ArrayList;
import java.util.List;

import app.conn.common.address.NetAddress;

/**
 * 轮询取出的类
 */
public class RoundRobinChannelSource implements ChannelSource {
    public final ChannelMap channelMap;

    @GuardedBy("mIndexLock")
    public volatile int index = 0;
    public final Object lock = new Object();

    public RoundRobinChannelSource(@NonNull ChannelMap channelMap) {
        this.channelMap = channelMap;
    }

    @NonNull
    @Override
    public List<NetAddress> pickChannels(@NonNull String channelId, int maxSize) {
        final List<NetAddress> channels = channelMap.get(channelId);
        if (null == channels) return new ArrayList<>();
        final int size = channels.size();
        if (size < 1 || maxSize < 1) return new ArrayList<>();
        // When the list fits within maxSize, every address is returned in order and the index is
        // left unchanged.
        if (size <= maxSize) {
            return new ArrayList<>(channels);
        } else {
            int i, e;
            // The window starts at the index, and the index then moves past it modulo size. For
            // example, size 5, maxSize 2 and index 4 give positions 4 and 0 and leave the index at
            // 1. Null entries are skipped, so fewer than maxSize may be returned.
            synchronized (lock) {
                i = index;
                e = index + maxSize;
                index = e % size;
                index = index < 0 ? 0 : index;
            }
            final List<NetAddress> res = new ArrayList<>();
            for ( ; i < e; ++i) {
                final NetAddress channel = channels.get(i % size);
                if (null != channel) res.add(channel);
            }
            return res;
        }
    }

    @Nullable
    @Override
    public NetAddress get(@NonNull String channelId) {
        final List<NetAddress> channels = channelMap.get(channelId);
        if (null == channels || channels.size() < 1) return null;
        int j;
        synchronized (lock) {
            // Returns the address at the current index modulo the list size and advances the
            // shared index by one.
            j = (index++) % channels.size();
        }
        return channels.get(j);
    }
}
