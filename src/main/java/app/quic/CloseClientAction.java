/*
 * Consumer that stops the QLink client it is given, through QuicChannel.stopClient.
 */
package app.quic;

import java.util.function.Consumer;

import tech.fenmeria.qlink.QLinkClient;

public final class CloseClientAction implements Consumer {

    public CloseClientAction(QuicChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void accept(Object client) {
        // close() runs this on the channel's scheduler.
        channel.stopClient((QLinkClient) client);
    }

    private final QuicChannel channel;
}
