/*
 * Bridges channel registration to session listeners. When a channel is added, every non-null
 * listener in the held list is attached to it; when a channel is removed, the same listeners are
 * detached.
 */
package app.connection;

import androidx.annotation.NonNull;

import app.conn.channel.ConnChannel;
import app.session.registry.SessionRegistry;
import app.session.events.ChannelEventListener;

import java.util.List;

public class ListenerList implements SessionRegistry.SessionListener {
    /**
     * Raw list; each entry is cast to ChannelEventListener when it is used.
     */
    public final List listeners;
    public final ConnectionFactory owner;

    public ListenerList(ConnectionFactory owner, List listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    @Override
    public void onAdd(@NonNull ConnChannel channel) {

        for (final Object listener : this.listeners) {
            if (null != listener) {
                channel.addSessionListener((ChannelEventListener) listener);
            }
        }

    }

    @Override
    public void onRemove(@NonNull ConnChannel channel) {

        for (final Object listener : this.listeners) {
            if (null != listener) {
                channel.removeSessionListener((ChannelEventListener) listener);
            }
        }
    }
}
