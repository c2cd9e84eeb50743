/*
 * Builds Connection objects that share one static address cache and one lazily created recorder
 * pool, and attaches a stats listener plus the caller's state and notify listeners. Session
 * listeners go into a ListenerList registered on the connection's channel registry, which adds or
 * removes them per channel. Address lookups reach IpManager's static store through an inner
 * adapter.
 */
package app.connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config5.ConfigurationManager;
import app.conn.common.address.NetAddress;
import app.cache.recorder.LongRecorder;
import app.cache.recorder.TimedLongRecorder;
import connection.Connection;
import m.a.g.c.b.channel.ChannelMap;
import app.notify.single.NotifyListener;
import app.session.events.ChannelEventListener;
import app.conn.state.ConnStateListener;
import app.conn.stats.ConnectionStats;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConnectionFactory implements connection.ConnectionFactory {

    /**
     * Static, so every connection built here shares this cache.
     */
    public static final ConnectionCaches.ConnectionCache addressCache = new ConnectionCaches.ConnectionCache();

    /**
     * Volatile so that getPool's unlocked first read sees a pool published by another thread.
     */
    public static volatile LongRecorder sharedPool = null;


    @Override
    public Connection create(@Nullable List<ConnStateListener> stateListeners, @Nullable List<NotifyListener> notifyListeners, @Nullable List<ChannelEventListener> sessionListeners) {

        final Connection connection = new Connection(getPool(), addressCache, new IpManagerProvider());//create new connection instance
        connection.addListener(new ConnectionStats("Connection"));

        if (null != stateListeners) {
            // Null lists and null entries are skipped.
            for (final Object listener : stateListeners) {
                if (null != listener) {
                    connection.addListener((ConnStateListener) listener);
                }
            }
        }

        if (null != notifyListeners) {
            for (final Object listener : notifyListeners) {
                if (null != listener) {
                    connection.addListener((NotifyListener) listener);
                }
            }
        }

        if (null != sessionListeners) {

            // The list is held by reference and iterated on each channel add or remove, so later
            // changes the caller makes to it are seen there.
            final ListenerList cleanupListener = new ListenerList(this, sessionListeners);

            connection.getChannels().addListener(cleanupListener);
        }
        return connection;
    }

    /**
     * Double-checked lazy init: an unlocked read, then a recheck under the class lock, so only one
     * TimedLongRecorder (two minutes, on the configured executor) is ever stored. The executor is
     * fetched before locking, even by a thread that then loses the race.
     */
    public static LongRecorder getPool() {
        final LongRecorder pool = ConnectionFactory.sharedPool;
        if (null != pool) {
            return pool;
        }

        final ScheduledExecutorService executor = ConfigurationManager.getConfig().getExecutor();

        synchronized (ConnectionFactory.class) {
            final LongRecorder existing = ConnectionFactory.sharedPool;
            if (null != existing) {
                return existing;
            }

            final LongRecorder newPool = new TimedLongRecorder(2L, TimeUnit.MINUTES, executor);

            ConnectionFactory.sharedPool = newPool;

            return newPool;
        }


    }

    /**
     * Stateless adapter from ChannelMap lookups to IpManager's static address store.
     */
    private static final class IpManagerProvider implements ChannelMap {

        public IpManagerProvider() {
        }

        @Override
        public List<NetAddress> get(@NonNull String type) {

            return IpManager.getAddresses(type);
        }

        @Override
        public boolean isEmpty() {

            return IpManager.isCacheEmpty();
        }
    }
}
