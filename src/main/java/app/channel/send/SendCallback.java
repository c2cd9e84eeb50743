package app.channel.send;

import androidx.annotation.NonNull;

/** The outcome of writing one message to a channel. */
public interface SendCallback {
    void onSuccess();

    void onFailure(int code, @NonNull String message);
}
