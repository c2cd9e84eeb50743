/*
 * Consumer holding one encoded message and its callback. Given the current client on the
 * scheduler, it hands all three to QuicChannel.sendToClient.
 */
package app.quic;

import app.channel.send.SendCallback;

import java.util.function.Consumer;

import tech.fenmeria.qlink.QLinkClient;

public final class SendDataAction implements Consumer {

    public SendDataAction(QuicChannel channel, byte[] bytes, SendCallback callback) {
        this.channel = channel;
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    public final void accept(Object client) {
        channel.sendToClient(bytes, callback, (QLinkClient) client);
    }

    private final QuicChannel channel;
    private final byte[] bytes;
    private final SendCallback callback;
}
