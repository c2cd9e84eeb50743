/*
 * Progress-aware callback that receives start, the raw successful Response with its trace id, or
 * an error.
 */
package app.http.callback;

import androidx.annotation.NonNull;

import app.http.body.ProgressListener;

import okhttp3.Response;

public interface StreamCallback extends ProgressListener {
    void onStart();
    void onSuccess(@NonNull String traceId, @NonNull Response response);
    void onError(int code, @NonNull String msg);
}
