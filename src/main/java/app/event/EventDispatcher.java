/*
 * Hands each dispatched event to every registered FrameEventListener, choosing the callback by the
 * event's runtime type. The set is copy-on-write, so a listener added or removed during a dispatch
 * does not disturb the loop already running.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

import app.channel.frame.event.ConnectivityEvent;
import app.channel.frame.event.DisconnectEvent;
import app.channel.frame.event.ReconnectEvent;

/** Hands a channel's events to its listeners, each event to the callback of its kind. */
public class EventDispatcher {

    /**
     * A set, so adding the same listener twice keeps one entry, and it is called once per event.
     */
    public final CopyOnWriteArraySet<FrameEventListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(@NonNull FrameEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull FrameEventListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void dispatch(@NonNull Object event) {
        for (FrameEventListener listener : listeners) {
            // The branches are tried in order, so an event matching more than one type gets only
            // the first matching callback.
            if (event instanceof ReconnectEvent) {
                listener.onChannelOpen((ReconnectEvent) event);
            } else if (event instanceof ConnectivityEvent) {
                listener.onChannelBroken((ConnectivityEvent) event);
            } else if (event instanceof DisconnectEvent) {
                listener.onChannelClose((DisconnectEvent) event);
            } else {
                // Any other type, such as the handshake, login and heartbeat events, falls through
                // to onObject.
                listener.onObject(event);
            }
        }
    }
}
