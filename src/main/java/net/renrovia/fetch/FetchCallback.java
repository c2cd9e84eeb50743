/*
 * Receives the outcome of a time-config fetch: either an error code with a message and optional
 * cause, or the parsed TimeConfig.
 */
package net.renrovia.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.model.TimeConfig;

public interface FetchCallback {
    /**
     * 请求未实际发生而取消
     */
    int CANCELLED_CODE = -9001;

    void onError(int code, @NonNull String msg, @Nullable Throwable e);
    void onSuccess(@NonNull TimeConfig timeConfig);
}
