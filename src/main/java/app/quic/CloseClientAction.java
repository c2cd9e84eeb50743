package app.quic;

import compat.util.function.ValueConsumer;
import compat.util.function.ValueConsumers;

import tech.fenmeria.qlink.QLinkClient;

/**
 * Stops whichever client is current when the task runs on the channel's scheduler, which may be
 * null.
 */
public final class CloseClientAction implements ValueConsumer {

    public CloseClientAction(QuicChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void accept(Object client) {
        channel.stopClient((QLinkClient) client);
    }

    @Override
    public ValueConsumer andThen(ValueConsumer next) {
        return ValueConsumers.andThen(this, next);
    }
    private final QuicChannel channel;
}
