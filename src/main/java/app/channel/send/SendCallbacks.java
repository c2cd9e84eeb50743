/*
 * Reports the outcome of one write to a SendCallback that may be null, calling onSuccess or
 * onFailure only when a callback is given.
 */
package app.channel.send;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Calls a SendCallback that may be null. */
public final class SendCallbacks {

    /**
     * No instances; only the static methods are used.
     */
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

    /** The same, under the names the QUIC channel calls. */
    public static void notifySuccess(@Nullable SendCallback callback) {
        // Delegates so both pairs of names share one null check and behave the same.
        success(callback);
    }

    public static void notifyFailure(@Nullable SendCallback callback, int code, @NonNull String message) {
        failure(callback, code, message);
    }
}
