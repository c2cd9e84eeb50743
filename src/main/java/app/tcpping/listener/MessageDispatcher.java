/*
 * Fans each inbound TcpPingMessage out to registered MessageListeners; ConnHandler calls onMessage
 * after the state listeners have seen the message.
 */
package app.tcpping.listener;

import androidx.annotation.NonNull;

import app.sdk.tcpping.conn.packet.TcpPingMessage;

import java.util.concurrent.CopyOnWriteArraySet;

public final class MessageDispatcher implements MessageListener {

    public final CopyOnWriteArraySet<MessageListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onMessage(TcpPingMessage message) {
        // Walks a copy-on-write snapshot and skips nulls; a listener that throws stops delivery to
        // the rest.
        for (MessageListener i : listeners) {
            if (i != null) {
                i.onMessage(message);
            }
        }
    }

    public void removeListener(@NonNull MessageListener listener) {
        listeners.remove(listener);
    }

    public void addListener(@NonNull MessageListener listener) {
        listeners.add(listener);
    }

}
