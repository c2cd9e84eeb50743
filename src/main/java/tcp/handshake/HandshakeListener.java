/*
 * Receives the final handshake result with the elapsed time and, on failure, a code and cause.
 */
package tcp.handshake;

import androidx.annotation.NonNull;

public interface HandshakeListener {
    void onSuccess(long totalTime);

    void onFailure(int errorCode, @NonNull Throwable cause, long totalTime);
}
