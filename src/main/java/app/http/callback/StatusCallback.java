/*
 * Like a typed result callback, but with the HTTP status code as well. ParsedCallback reads T at
 * runtime to choose how the body is parsed.
 */
package app.http.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Headers;

public interface StatusCallback<T> {
    void onSuccess(@NonNull String traceId, int httpCode,
                   @NonNull Headers headers, @NonNull T result);
    void onFailure(int appCode, @NonNull String msg, @Nullable Throwable e);
}
