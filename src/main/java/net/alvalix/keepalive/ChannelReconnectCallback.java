/*
 * Frame listener that asks a connection to reconnect a named channel once that channel reports it
 * has closed, so the reconnect waits for the close to finish.
 */
package net.alvalix.keepalive;

import androidx.annotation.NonNull;

import app.event.FrameEventListener;
import app.channel.frame.event.DisconnectEvent;
import connection.Connection;

public class ChannelReconnectCallback implements FrameEventListener {
    public final WatchEventListener keeper;
    public final Connection connection;
    public final String channelName;

    public ChannelReconnectCallback(WatchEventListener keeper, Connection connection, String channelName) {
        this.keeper = keeper;
        this.connection = connection;
        this.channelName = channelName;
    }

    @Override
    public void onChannelClose(@NonNull DisconnectEvent event) {
        // Uses the name given at construction, not anything read from the event.
        this.connection.reconnect(channelName);
    }
}
