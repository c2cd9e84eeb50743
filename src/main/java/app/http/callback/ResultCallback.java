/*
 * Callback for a typed result plus trace id and headers, or an application failure code.
 */
package app.http.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Headers;

public interface ResultCallback<T> {
    void onSuccess(@NonNull String traceId,
                   @NonNull Headers headers, @NonNull T result);
    void onFailure(int appCode, @NonNull String msg, @Nullable Throwable e);
}
