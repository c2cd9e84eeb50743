/*
 * Has the same two-method shape as FetchCallback but is a separate type, so an implementation of
 * one cannot be passed where the other is expected.
 */
package net.renrovia.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.model.TimeConfig;

public interface FetchResultListener {
    void onError(int code, @NonNull String msg, @Nullable Throwable e);
    void onSuccess(@NonNull TimeConfig timeConfig);
}
