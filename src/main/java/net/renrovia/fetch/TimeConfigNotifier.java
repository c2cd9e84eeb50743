/*
 * Forwards results to the fetcher's global callback, which stays null until setCallback is called;
 * with a null callback both methods do nothing.
 */
package net.renrovia.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.model.TimeConfig;

public final class TimeConfigNotifier {

    public static void notifyError(@Nullable FetchCallback callback, int code,
                                   @NonNull String message, @Nullable Throwable e) {
        if (callback != null) {
            callback.onError(code, message, e);
        }
    }

    public static void notifySuccess(@Nullable FetchCallback callback,
                                     @NonNull TimeConfig timeConfig) {
        if (callback != null) {
            callback.onSuccess(timeConfig);
        }
    }
}
