/*
 * Reacts to events from watched channels: a close triggers the keeper's liveness check, while a
 * timeout or handshake error tears down the affected channel and reconnects it. The channel is
 * found by the type string carried on the event, which serves as the session key in the
 * connection's registry.
 */
package net.alvalix.keepalive;

import androidx.annotation.NonNull;

import app.channel.frame.event.DisconnectEvent;
import connection.Connection;
import app.conn.channel.ConnChannel;
import app.session.events.ChannelEventListener;
import conn.handshake.event.HandshakeErrorEvent;
import app.session.registry.SessionRegistry;
import codec.DelegateLogger;
import m.a.g.c.c.h.retry.TimeoutEvent;

public class WatchEventListener implements ChannelEventListener {

    public final ConnectionKeeper keeper;

    public WatchEventListener(ConnectionKeeper keeper) {
        this.keeper = keeper;
    }

    @Override
    public void onChannelClose(@NonNull DisconnectEvent event) {
        ConnectionKeeper.checkLiveness(this.keeper);
    }

    @Override
    public void onObject(@NonNull Object event) {
        boolean isTimeout = event instanceof TimeoutEvent;
        if (event instanceof HandshakeErrorEvent | isTimeout) {
            String channelType;
            if (isTimeout) {
                channelType = ((TimeoutEvent) event).type;
            } else {
                channelType = ((HandshakeErrorEvent) event).type;
            }

            Connection connection = ConnectionKeeper.getConnection(this.keeper);
            // Stops once the keeper has been stopped or the connection is shut down, so no
            // reconnect is sent to a dead connection.
            if (null == connection || connection.isShutdown()) {
                return;
            }

            DelegateLogger.warn(ConnectionKeeper.TAG, String.format("❗️❗️ watch event: %s, close and try reconnect %s ...", event, channelType));
            SessionRegistry channels = connection.getChannels();
            // The session is removed from the registry even when it is inactive or absent, but
            // only an active channel is closed and reconnected.
            ConnChannel channel = channels.removeSession(channelType);
            if (null != channel && channel.isActive()) {
                // Other channel types reconnect right after close is requested.
                if ("quic".equalsIgnoreCase(channelType)) {
                    // reconnect only after the close has completed
                    channel.addFrameListener(new ChannelReconnectCallback(this, connection, channelType));
                    channel.close();
                } else {
                    channel.close();
                    connection.reconnect(channelType);
                }
            }
        }
    }
}
