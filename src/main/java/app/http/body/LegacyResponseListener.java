/*
 * Deprecated callback that receives start, a successful Response, errors and progress.
 */
package app.http.body;

import androidx.annotation.NonNull;

import okhttp3.Response;

@Deprecated
public interface LegacyResponseListener extends ProgressListener {
    void onStart();
    void onSuccess(@NonNull Response response);
    void onError(int code, @NonNull String tips);
}
