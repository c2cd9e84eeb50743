/*
 * Forwards registry add and remove notifications to a ConnectionKeeper, so each channel joining a
 * registry gets watched and each channel leaving one stops being watched.
 */
package net.alvalix.keepalive;

import androidx.annotation.NonNull;

import app.conn.channel.ConnChannel;
import app.session.registry.SessionRegistry;

public class ChannelPoolListener implements SessionRegistry.SessionListener {

    public final ConnectionKeeper keeper;

    public ChannelPoolListener(ConnectionKeeper keeper) {
        this.keeper = keeper;
    }

    @Override
    public void onAdd(@NonNull ConnChannel session) {
        ConnectionKeeper.observeChannel(this.keeper, session);
    }

    @Override
    public void onRemove(@NonNull ConnChannel session) {
        ConnectionKeeper.unobserveChannel(this.keeper, session);
    }

}
