package net.alvalix.keepalive;

import androidx.annotation.NonNull;

import net.core.link.engine.common.event.EventDispatcher;
import net.core.link.engine.common.event.EventListener2;
import net.core.link.engine.common.event.state.ConnectivityEvent;
import net.core.link.engine.common.event.state.DisconnectEvent;
import net.core.link.engine.common.event.state.ReconnectEvent;
import connection.Connection2;

/**
 * Set on a closing channel so that reconnecting channelName waits until the disconnect event
 * arrives.
 */
public class ChannelReconnectCallback implements EventListener2 {
    public final WatchEventListener keeper;
    public final Connection2 connection;
    public final String channelName;

    public ChannelReconnectCallback(WatchEventListener keeper, Connection2 connection, String channelName) {
        this.keeper = keeper;
        this.connection = connection;
        this.channelName = channelName;
    }

    @Override
    public void onDisconnect(@NonNull DisconnectEvent event) {
        // Reconnects the channel type by name through the connection, not the closed channel
        // instance.
        this.connection.reconnectChannel(channelName);
    }

    @Override
    public void onEvent(@NonNull Object event) {
        // Other events go to the shared dispatcher; this class reacts only to disconnects.
        EventDispatcher.dispatch(this, event);
    }

    @Override
    public void onConnectivity(@NonNull ConnectivityEvent event) {
        EventDispatcher.dispatch(this, event);
    }

    @Override
    public void onReconnect(@NonNull ReconnectEvent event) {
        EventDispatcher.dispatch(this, event);
    }
}
