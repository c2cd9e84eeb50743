/*
 * Deprecated callback with start, finish, error and inherited progress events.
 */
package app.http.body;

import androidx.annotation.NonNull;

@Deprecated
public interface LegacyListener extends ProgressListener {
    void onStart();
    void onFinish();
    void onError(int code, @NonNull String tips);
}
