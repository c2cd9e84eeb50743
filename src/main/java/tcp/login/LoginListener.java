/*
 * Receives the final login outcome with the elapsed time and, on failure, a code and cause.
 */
package tcp.login;

import androidx.annotation.NonNull;

public interface LoginListener {

    void onSuccess(long totalTime);

    void onFailure(int errorCode, @NonNull Throwable cause, long totalTime);
}
