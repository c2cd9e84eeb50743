/*
 * Keeps one connection's channels alive. start listens to the connection's session registry so new
 * channels get watched, attaches a WatchEventListener to each existing channel, schedules a check
 * every second and listens for the app returning to the foreground; stop undoes all of this. The
 * check reconnects the whole connection when no channels remain, and otherwise reconnects each
 * known channel type that is inactive and still has addresses. start, stop and the check share the
 * object's monitor, so none of them overlap.
 */
package net.alvalix.keepalive;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.GuardedBy;

import app.lifecycle2.ForegroundListener;
import app.lifecycle2.ForegroundMonitor;
import connection.Connection;
import app.conn.channel.ConnChannel;
import app.channel.factory.ChannelFactoryLoader;
import app.session.events.ChannelEventListener;
import app.session.registry.SessionRegistry;
import model.UInt64;
import codec.DelegateLogger;
import codec.Utils;
import app.connection.IpManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @Description: keep channel and connection
 */
public class ConnectionKeeper implements ConnectionLifecycle {
    public static final String TAG = "KeepConnectionActive";

    /**
     * Guards liveCheckFuture so cancelling the old task and scheduling a new one happen as one
     * step.
     */
    public final Object lock = new Object();
    public final ScheduledExecutorService scheduler;

    @GuardedBy("mLiveCheckFutureLock")
    public ScheduledFuture<?> liveCheckFuture;

    @Nullable
    public Connection connection;
    /**
     * Ids of channels that already carry watchListener, so a channel seen both in the start
     * snapshot and through the registry's onAdd is registered once.
     */
    @GuardedBy("observeChannels")
    public final Set<String> observedChannels = new HashSet<>();
    /**
     * Registry identities, stored as hashCode strings, whose poolListener has already been added.
     */
    @GuardedBy("observeChannelPools")
    public final Set<String> observedChannelPools = new HashSet<>();
    public final ForegroundListener foregroundCallback = createForegroundCallback();
    public final ChannelEventListener watchListener = createWatchListener();
    public final SessionRegistry.SessionListener poolListener = createPoolListener();

    public ConnectionKeeper(@NonNull ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    @NonNull
    private ChannelEventListener createWatchListener() {
        return new WatchEventListener(this);
    }

    @NonNull
    private ForegroundListener createForegroundCallback() {
        return new ForegroundCallback(this);
    }

    @NonNull
    private SessionRegistry.SessionListener createPoolListener() {
        return new ChannelPoolListener(this);
    }

    private void registerForeground() {
        ForegroundMonitor.getInstance().addListener(this.foregroundCallback);
    }

    private void unregisterForeground() {
        ForegroundMonitor.getInstance().removeListener(this.foregroundCallback);
    }

    private void startLiveCheck() {
        synchronized (this.lock) {
            Utils.cancelFuture(this.liveCheckFuture);
            // Any earlier task is passed to cancelFuture before the new one replaces the
            // reference; the first run comes one second after scheduling, then one every second.
            liveCheckFuture = this.scheduler.scheduleAtFixedRate(
                    () -> checkConnection(),
                    1,
                    1,
                    TimeUnit.SECONDS);
        }
    }

    private void stopLiveCheck() {
        synchronized (this.lock) {
            Utils.cancelFuture(liveCheckFuture);
        }
    }

    @Override
    public synchronized void stop() {
        Connection current = this.connection;
        if (null == current) {
            return;
        }
        // Cleared before detaching, so the listeners, which read the connection through
        // getConnection, and any later check see null and do nothing.
        this.connection = null;
        detach(current);
    }

    private void detach(@NonNull Connection connection) {
        SessionRegistry channels = connection.getChannels();
        Collection<ConnChannel> sessions = channels.snapshotSessions().values();

        unobservePool(channels);
        unobserveAll(sessions);

        stopLiveCheck();
        unregisterForeground();
    }

    @Override
    public synchronized void start(@NonNull Connection connection) {
        Connection current = this.connection;
        // Re-attaching the same connection does nothing, which keeps listeners and the check task
        // from being added twice.
        if (current == connection) {
            return;
        }

        if (current != null) {
            // The previous connection is detached first so its channels and registry stop
            // reporting to this keeper.
            detach(current);
        }

        this.connection = connection;
        SessionRegistry channels = connection.getChannels();

        // Channels present now are watched from this snapshot; ones added later arrive through
        // poolListener's onAdd, and observedChannels drops any seen twice.
        Collection<ConnChannel> sessions = channels.snapshotSessions().values();

        observePool(channels);
        observeAll(sessions);
        startLiveCheck();
        registerForeground();
    }

    /**
     * @Description: connection all and channel online check
     */
    private synchronized void checkConnection() {
        // Runs on the scheduler every second, on return to the foreground and whenever a watched
        // channel closes; synchronized so it cannot overlap start or stop.
        Connection current = this.connection;
        if (null == current) {
            return;
        }
        if (current.isShutdown()) {
            return;
        }

        // With no channels left, the whole connection is reconnected from its stored connect info;
        // without that info nothing is done this round and the next tick tries again.
        if (!current.hasChannels()) {
            UInt64 info = current.getConnectInfo();
            if (info != null) {
                DelegateLogger.debug(TAG, "all channels are inactive, now try to reconnect");
                current.connect(info);
                return;
            }
            return;
        }

        //channel check when the connection is not completely disconnect
        Map<String, ConnChannel> channels = current.getChannels().snapshotSessions();
        // Walks every registered channel factory name rather than only the live channels, so a
        // type whose channel was removed from the registry is still noticed and brought back.
        for (String channelName : ChannelFactoryLoader.getFactories().keySet()) {
            if (TextUtils.isEmpty(channelName)) {
                continue;
            }
            // Example: factories tcp and quic, tcp active, quic missing but with addresses known:
            // tcp is skipped and quic is reconnected; if quic had no addresses it would be skipped
            // too.
            ConnChannel channel = channels.get(channelName);
            if (//if the channel is active or address list is empty
                    (channel != null && channel.isActive()) ||
                            IpManager.hasNoAddresses(channelName)) {
                continue;
            }
            DelegateLogger.debug(TAG, String.format("%s channel is inactive, now reconnect", channelName));
            current.reconnect(channelName);
        }
    }

    private void unobserveAll(@NonNull Collection<ConnChannel> sessions) {
        for (ConnChannel session : sessions) {
            if (session != null) {
                // After the listener comes off each channel, the whole id set is cleared,
                // including ids not in this snapshot.
                session.removeSessionListener(this.watchListener);
            }
        }
        synchronized (this.observedChannels) {
            this.observedChannels.clear();
        }
    }

    private void unobservePool(@NonNull SessionRegistry pool) {
        String registryId = String.valueOf(pool.hashCode());
        pool.removeListener(this.poolListener);
        synchronized (this.observedChannelPools) {
            this.observedChannelPools.remove(registryId);
        }
    }

    private void observePool(@NonNull SessionRegistry pool) {
        String registryId = String.valueOf(pool.hashCode());
        // Check and add happen under one lock so two concurrent calls cannot both add the
        // listener; the listener itself is added outside the lock.
        synchronized (this.observedChannelPools) {
            if (this.observedChannelPools.contains(registryId)) {
                return;
            }
            this.observedChannelPools.add(registryId);
        }
        pool.addListener(this.poolListener);
    }

    private void observeAll(@NonNull Collection<ConnChannel> sessions) {
        for (ConnChannel session : sessions) {
            if (session == null) {
                continue;
            }
            observeChannel(session);
        }
    }

    private void observeChannel(@NonNull ConnChannel session) {
        // Channels are deduplicated by getId, so a second call for the same id returns without
        // adding the listener again.
        String channelId = session.getId();
        synchronized (this.observedChannels) {
            if (this.observedChannels.contains(channelId)) {
                return;
            }
            this.observedChannels.add(channelId);
        }
        session.addSessionListener(this.watchListener);
    }

    private void unobserveChannel(@NonNull ConnChannel session) {
        String channelId = session.getId();
        session.removeSessionListener(this.watchListener);
        synchronized (this.observedChannels) {
            this.observedChannels.remove(channelId);
        }
    }

    public static void checkLiveness(ConnectionKeeper keeper) {
        keeper.checkConnection();
    }

    public static void observeChannel(ConnectionKeeper keeper, ConnChannel session) {
        keeper.observeChannel(session);
    }

    public static void unobserveChannel(ConnectionKeeper keeper, ConnChannel session) {
        keeper.unobserveChannel(session);
    }

    public static Connection getConnection(ConnectionKeeper keeper) {
        return keeper.connection;
    }
}
