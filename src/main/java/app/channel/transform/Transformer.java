package app.channel.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Sees every message before it is sent and after it is received; null drops it. */
public interface Transformer<T> {
    @Nullable
    T beforeSend(@NonNull T message);

    @Nullable
    T afterReceive(@NonNull T message);
}
