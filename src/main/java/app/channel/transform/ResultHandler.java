package app.channel.transform;

import androidx.annotation.NonNull;

import java.util.function.LongSupplier;

import frame.decode.Packet;

/** Outbound handler of a ConnChannel's pipeline, given the channel's start time; messages are sent unchanged. */
public class ResultHandler implements EventPipelineBuilder.Handler<Packet> {

    public final LongSupplier startTime;

    public ResultHandler(@NonNull LongSupplier startTime) {
        this.startTime = startTime;
    }

    @NonNull
    @Override
    public Packet handle(@NonNull Packet message) {
        return message;
    }
}
