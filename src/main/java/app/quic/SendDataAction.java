package app.quic;

import app.channel.send.callback.SendCallback;

import compat.util.function.ValueConsumer;
import compat.util.function.ValueConsumers;

import tech.fenmeria.qlink.QLinkClient;

/**
 * The client is read when the task runs on the scheduler, not when send was called. A client
 * replaced in between gets the bytes.
 */
public final class SendDataAction implements ValueConsumer {

    public SendDataAction(QuicChannel channel, byte[] bytes, SendCallback callback) {
        this.channel = channel;
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    public final void accept(Object client) {
        channel.sendToClient(bytes, callback, (QLinkClient) client);
    }

    @Override
    public ValueConsumer andThen(ValueConsumer next) {
        return ValueConsumers.andThen(this, next);
    }
    private final QuicChannel channel;
    private final byte[] bytes;
    private final SendCallback callback;
}
