package net.alvalix.keepalive;

import androidx.annotation.NonNull;

import net.core.link.engine.common.event.EventDispatcher;
import net.core.link.engine.common.event.state.ConnectivityEvent;
import net.core.link.engine.common.event.state.DisconnectEvent;
import net.core.link.engine.common.event.state.ReconnectEvent;
import connection.Connection2;
import app.conn.channel.ConnChannel;
import app.session.events.ChannelEventListener;
import app.session.events.ConnectionEventCallbacks;
import conn.handshake.event.HandshakeErrorEvent;
import conn.handshake.event.HandshakeResultEvent;
import app.channel.login.event.LoginResultEvent;
import app.session.registry.SessionRegistry;
import net.alvalix.event.ConnectCancel;
import net.alvalix.event.ConnectFail;
import net.alvalix.event.ConnectSuccess;
import net.core.link.engine.util.address.NetAddress;
import codec.Logger2;
import m.a.g.c.c.h.retry.TimeoutEvent;

/**
 * Listener the keeper sets on each observed channel. Handshake errors and timeouts close and
 * reconnect that channel type, and disconnects trigger a full liveness check.
 */
public class WatchEventListener implements ChannelEventListener {

    public final ConnectionKeeper keeper;

    public WatchEventListener(ConnectionKeeper keeper) {
        this.keeper = keeper;
    }

    @Override
    public void onDisconnect(@NonNull DisconnectEvent event) {
        // Runs the keeper's check right away instead of waiting for the next one-second tick.
        ConnectionKeeper.checkLiveness(this.keeper);
    }

    @Override
    public void onEvent(@NonNull Object event) {
        boolean isTimeout = event instanceof TimeoutEvent;
        // Only handshake errors and timeouts reset a channel; every other event is ignored here.
        if (event instanceof HandshakeErrorEvent | isTimeout) {
            String channelType;
            if (isTimeout) {
                channelType = ((TimeoutEvent) event).channelType;
            } else {
                channelType = ((HandshakeErrorEvent) event).type;
            }

            Connection2 connection = ConnectionKeeper.getConnection(this.keeper);
            // Skip once the keeper is detached or the connection is shut down, so a stopped
            // connection is not revived.
            if (null == connection || connection.isShutdown()) {
                return;
            }

            Logger2.warn(ConnectionKeeper.TAG, String.format("❗️❗️ watch event: %s, close and try reconnect %s ...", event, channelType));
            SessionRegistry channels = connection.getChannels();
            // Removed before closing, so the registry no longer hands out this channel while it
            // shuts down.
            ConnChannel channel = channels.removeSession(channelType);
            // A missing or inactive channel is left alone; the periodic check reconnects its type
            // if addresses exist.
            if (null != channel && channel.isActive()) {
                // QUIC defers reconnection to the channel's disconnect callback; other types close
                // and reconnect at once.
                if ("quic".equalsIgnoreCase(channelType)) {
                    // reconnect only after the close has completed
                    channel.setReconnectCallback(new ChannelReconnectCallback(this, connection, channelType));
                    channel.close();
                } else {
                    channel.close();
                    connection.reconnectChannel(channelType);
                }
            }
        }
    }

    @Override
    public void onForward(long seq, @NonNull NetAddress address) {
        ConnectionEventCallbacks.onNoticeAck(this, seq, address);
    }

    @Override
    public void onConnectivity(@NonNull ConnectivityEvent event) {
        // Connectivity and reconnect events are passed on to the shared dispatcher.
        EventDispatcher.dispatch(this, event);
    }

    @Override
    public void onReconnect(@NonNull ReconnectEvent event) {
        EventDispatcher.dispatch(this, event);
    }

    @Override
    public void onConnectCancel(@NonNull ConnectCancel event) {
        ConnectionEventCallbacks.onConnectCancel(this, event);
    }

    @Override
    public void onConnectFail(@NonNull ConnectFail event) {
        ConnectionEventCallbacks.onConnectFail(this, event);
    }

    @Override
    public void onConnectSuccess(@NonNull ConnectSuccess event) {
        ConnectionEventCallbacks.onConnectSuccess(this, event);
    }

    @Override
    public void onHandshakeResult(@NonNull HandshakeResultEvent event) {
        ConnectionEventCallbacks.onHandshakeDone(this, event);
    }

    @Override
    public void onLoginResult(@NonNull LoginResultEvent event) {
        ConnectionEventCallbacks.onLoginDone(this, event);
    }

    @Override
    public void onAddress(@NonNull NetAddress address) {
        ConnectionEventCallbacks.onAddress(this, address);
    }

    @Override
    public void onNotice(long seq, @NonNull NetAddress address) {
        ConnectionEventCallbacks.onForward(this, seq, address);
    }

    @Override
    public void onHandshakeDone(@NonNull HandshakeResultEvent event) {
        ConnectionEventCallbacks.onHandshakeResult(this, event);
    }

    @Override
    public void onLoginDone(@NonNull LoginResultEvent event) {
        ConnectionEventCallbacks.onLoginResult(this, event);
    }

    @Override
    public void onNoticeAck(long seq, @NonNull NetAddress address) {
        ConnectionEventCallbacks.onNotice(this, seq, address);
    }


}
