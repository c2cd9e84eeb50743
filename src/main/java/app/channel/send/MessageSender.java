/*
 * Forwards each outcome of a request sent with a timeout to a HeartbeatListener that may be null.
 * Each static method checks for null and, only when a listener is given, calls the matching one of
 * its four callbacks, so callers need no null check of their own.
 */
package app.channel.send;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import frame.decode.Packet;

/** Calls a HeartbeatListener that may be null. */
public final class MessageSender {

    /**
     * No instances; only the static methods are used.
     */
    private MessageSender() {
    }

    public static void notifySent(@Nullable HeartbeatListener listener) {
        if (listener != null) {
            listener.onSendSuccess();
        }
    }

    public static void deliverFailure(@Nullable HeartbeatListener listener, int code, @NonNull String message) {
        if (listener != null) {
            listener.onSendFailure(code, message);
        }
    }

    public static void deliverResponse(@Nullable HeartbeatListener listener, @NonNull Packet packet) {
        if (listener != null) {
            listener.onReceive(packet);
        }
    }

    public static void deliverTimeout(@Nullable HeartbeatListener listener) {
        if (listener != null) {
            listener.onTimeout();
        }
    }
}
