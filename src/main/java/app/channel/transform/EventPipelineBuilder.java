package app.channel.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's transformer made of handlers: received messages go through the inbound ones, messages
 * to send through the outbound ones, each in the order added. A handler returning null drops the
 * message.
 */
public class EventPipelineBuilder<T> implements Transformer<T> {

    /** One handler of the pipeline. */
    public interface Handler<T> {
        @Nullable
        T handle(@NonNull T message);
    }

    public final List<Handler<T>> inbound = new ArrayList<>();
    public final List<Handler<T>> outbound = new ArrayList<>();

    @NonNull
    public EventPipelineBuilder<T> addInbound(@NonNull Handler<T> handler) {
        inbound.add(handler);
        return this;
    }

    @NonNull
    public EventPipelineBuilder<T> addOutbound(@NonNull Handler<T> handler) {
        outbound.add(handler);
        return this;
    }

    @Nullable
    @Override
    public T beforeSend(@NonNull T message) {
        return run(outbound, message);
    }

    @Nullable
    @Override
    public T afterReceive(@NonNull T message) {
        return run(inbound, message);
    }

    @Nullable
    private static <T> T run(@NonNull List<Handler<T>> handlers, @NonNull T message) {
        T value = message;
        for (Handler<T> handler : handlers) {
            value = handler.handle(value);
            if (value == null) {
                return null;
            }
        }
        return value;
    }
}
