package app.channel.transform;

import androidx.annotation.NonNull;

import frame.decode.Packet;

/** Outbound handler of a ConnChannel's pipeline; messages are sent unchanged. */
public class NoticeHandler implements EventPipelineBuilder.Handler<Packet> {

    @NonNull
    @Override
    public Packet handle(@NonNull Packet message) {
        return message;
    }
}
