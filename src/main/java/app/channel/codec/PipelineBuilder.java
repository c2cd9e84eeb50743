package app.channel.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.channel.Channel;

/**
 * A channel's codec made of steps: a frame goes through the decoders in the order they were added,
 * a message through the encoders in theirs. A step that returns null drops the frame or message.
 */
public class PipelineBuilder<R, T> implements Codec<R, T> {

    /** One step of decoding or encoding. */
    public interface Step {
        @Nullable
        Object apply(@NonNull Channel<?> channel, @NonNull Object in);
    }

    public final List<Step> decoders = new ArrayList<>();
    public final List<Step> encoders = new ArrayList<>();

    @NonNull
    public PipelineBuilder<R, T> addDecoder(@NonNull Step decoder) {
        decoders.add(decoder);
        return this;
    }

    @NonNull
    public PipelineBuilder<R, T> addEncoder(@NonNull Step encoder) {
        encoders.add(encoder);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public T decode(@NonNull Channel<T> channel, @NonNull R data) {
        return (T) run(decoders, channel, data);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public R encode(@NonNull Channel<T> channel, @NonNull T message) {
        return (R) run(encoders, channel, message);
    }

    @Nullable
    private static Object run(@NonNull List<Step> steps, @NonNull Channel<?> channel, @NonNull Object in) {
        Object value = in;
        for (Step step : steps) {
            value = step.apply(channel, value);
            if (value == null) {
                return null;
            }
        }
        return value;
    }
}
