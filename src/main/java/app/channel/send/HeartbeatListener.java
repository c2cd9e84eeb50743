package app.channel.send;

import androidx.annotation.NonNull;

import frame.decode.Packet;

/** The outcome of a request sent with a timeout: sent, answered, timed out or failed to send. */
public interface HeartbeatListener {
    void onSendSuccess();

    void onSendFailure(int code, @NonNull String message);

    void onReceive(@NonNull Packet packet);

    void onTimeout();
}
