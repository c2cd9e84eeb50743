package app.event;

import androidx.annotation.NonNull;

import app.channel.frame.event.ConnectivityEvent;
import app.channel.frame.event.DisconnectEvent;
import app.channel.frame.event.ReconnectEvent;

/** Listener of a channel's events, as an EventDispatcher hands them out; every callback defaults to nothing. */
public interface FrameEventListener {

    default void onChannelOpen(@NonNull ReconnectEvent event) {
    }

    default void onChannelBroken(@NonNull ConnectivityEvent event) {
    }

    default void onChannelClose(@NonNull DisconnectEvent event) {
    }

    /** Any other event: handshake, login and heartbeat events, timeouts. */
    default void onObject(@NonNull Object event) {
    }
}
