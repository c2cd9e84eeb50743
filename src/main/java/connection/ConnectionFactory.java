package connection;

import b.b.N;

import java.util.List;

import app.notify.single.NotifyListener;
import app.session.events.ChannelEventListener;
import app.conn.state.ConnStateListener;

public interface ConnectionFactory {

    /**
     * Called once, from the ConnManager constructor. Any of the three lists may be null.
     */
    Connection2 create(@N List<ConnStateListener> connectionListeners,
                      @N List<NotifyListener> messageListeners,
                      @N List<ChannelEventListener> eventListeners);
}
