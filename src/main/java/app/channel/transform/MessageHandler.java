package app.channel.transform;

import androidx.annotation.NonNull;

import app.conn.channel.ConnChannel;
import frame.decode.Packet;

/** Inbound handler of a ConnChannel's pipeline; messages reach the channel's dispatcher unchanged. */
public class MessageHandler implements EventPipelineBuilder.Handler<Packet> {

    public final ConnChannel channel;

    public MessageHandler(@NonNull ConnChannel channel) {
        this.channel = channel;
    }

    @NonNull
    @Override
    public Packet handle(@NonNull Packet message) {
        return message;
    }
}
