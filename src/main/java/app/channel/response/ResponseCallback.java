package app.channel.response;

import androidx.annotation.NonNull;

/** Receives each message that a channel dispatches. */
public interface ResponseCallback<T> {
    void onResponse(@NonNull T message);
}
