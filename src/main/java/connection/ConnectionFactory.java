/*
 * A single-method factory that builds a Connection from three nullable listener lists; ConnManager
 * calls it once, in its constructor, and keeps the result.
 */
package connection;

import androidx.annotation.Nullable;

import java.util.List;

import app.notify.single.NotifyListener;
import app.session.events.ChannelEventListener;
import app.conn.state.ConnStateListener;

public interface ConnectionFactory {

    Connection create(@Nullable List<ConnStateListener> connectionListeners,
                      @Nullable List<NotifyListener> messageListeners,
                      @Nullable List<ChannelEventListener> eventListeners);
}
