/*
 * Runs connection attempts through per-channel Backoff objects on a shared scheduled executor.
 * Each channel key gets its own Backoff, built lazily from the capacity, ratio and limit given at
 * construction and kept in a concurrent map, so repeated dispatches to the same channel go through
 * the same Backoff. A dispatch without a channel uses one fixed shared key and calls connect,
 * while a dispatch with a channel calls reconnect with that channel. Both read the connection's
 * connect info only when the task runs and do nothing if it is null. cancel resets every Backoff
 * created so far but leaves it in the map.
 */
package m.a.g.c.b.a.dispatch;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.FloatRange;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import connection.Connection;
import model.UInt64;
import m.a.g.c.c.h.retry.Backoff;

public class ChannelDispatcher implements Dispatcher {
    /**
     * Capacity, ratio and limit are passed unchanged to each new Backoff, so all channels share
     * the same retry settings.
     */
    public final int capacity;
    public final float ratio;
    public final int limit;
    public final ConcurrentHashMap<String, Backoff> channels;
    public final ScheduledExecutorService executor;

    /**
     * 初始化连接调度器
     * @param executor 线程池
     */
    public ChannelDispatcher(
            ScheduledExecutorService executor,
            @IntRange(from = 1L) int capacity,
            @FloatRange(from = 1.0) float ratio,
            @IntRange(from = 1L) int limit) {
        this.capacity = capacity;
        this.ratio = ratio;
        this.limit = limit;
        this.channels = new ConcurrentHashMap<>();
        this.executor = executor;
    }

    @NonNull
    private Backoff getOrCreateChannel(@NonNull String key) {
        Backoff backoff = channels.get(key);
        if (backoff == null) {
            backoff = new Backoff(capacity, ratio, limit);
            // If an entry was stored first by another caller, that Backoff is used instead.
            Backoff old = channels.putIfAbsent(key, backoff);
            if (old != null) {
                backoff = old;
            }
        }
        return backoff;
    }

    @Override
    public void cancel() {
        for (Backoff backoff : channels.values()) {
            if (backoff != null) {
                backoff.reset();
            }
        }
    }

    @Override
    public void dispatch(@NonNull Connection connection) {
        Backoff backoff = getOrCreateChannel("");
        backoff.runWithBackoff(executor, () -> {
            UInt64 connectInfo = connection.getConnectInfo();
            if (null != connectInfo) {
                connection.connect(connectInfo);
            }
        });
    }

    @Override
    public void dispatch(@NonNull Connection connection, @NonNull final String channel) {
        Backoff backoff = getOrCreateChannel(channel);
        backoff.runWithBackoff(executor, () -> {
            UInt64 connectInfo = connection.getConnectInfo();
            if (null != connectInfo) {
                connection.reconnect(connectInfo, channel);
            }
        });
    }
}
