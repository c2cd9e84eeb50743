/*
 * Pairs a SubscribeHandler with an OutboundListener built on it, both for the same name.
 * Subscribing points both this object and the handler at the connection, and unsubscribing clears
 * both.
 */
package m.a.g.c.subscribe.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import connection.CallbackHelper;
import connection.ConnCallback;
import connection.Connection;
import m.a.g.c.subscribe.BaseSubscriber;
import m.a.g.c.subscribe.callback.OutboundListener;
import m.a.g.c.subscribe.callback.SubscribeHandler;

/**
 * While subscribed, watches the connection's channel registry so that each channel that joins later gets the
 * subscription's command too.
 */
public class ChannelState extends BaseSubscriber {
    public final SubscribeHandler handler;
    public final OutboundListener listener;
    @Nullable
    public volatile Connection connection;

    public ChannelState(@NonNull String name) {
        super(name);
        handler = new SubscribeHandler(name);
        listener = new OutboundListener(handler);
    }

    @Override
    public void doSubscribe(@NonNull Connection conn, @Nullable ConnCallback callback) {
        // Any earlier connection is detached first, so a repeat call does not leave the listener
        // on an old registry or add it twice.
        doUnsubscribe(null);
        connection = conn;
        handler.connection = conn;
        conn.getChannels().addListener(listener);
        // Success is reported as soon as the listener is attached, without waiting for any
        // channel's command.
        CallbackHelper.onSuccess(callback, null);
    }

    @Override
    public void doUnsubscribe(@Nullable ConnCallback callback) {
        Connection conn = connection;
        connection = null;
        handler.connection = null;
        if (conn != null) {
            conn.getChannels().removeListener(listener);
        }
        // Success is reported even when no connection was held, and this method sends no command
        // on the channels.
        CallbackHelper.onSuccess(callback, null);
    }
}
