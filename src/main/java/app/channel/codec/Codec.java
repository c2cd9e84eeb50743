package app.channel.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.Channel;

/**
 * Turns a channel's raw frames into its messages and back. A null result drops the frame or the
 * message.
 */
public interface Codec<R, T> {

    @Nullable
    T decode(@NonNull Channel<T> channel, @NonNull R data);

    @Nullable
    R encode(@NonNull Channel<T> channel, @NonNull T message);
}
