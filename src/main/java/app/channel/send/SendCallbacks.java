package app.channel.send;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Calls a SendCallback that may be null. */
public final class SendCallbacks {

    private SendCallbacks() {
    }

    public static void success(@Nullable SendCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void failure(@Nullable SendCallback callback, int code, @NonNull String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
