/*
 * Wraps a FetchCallback so that the fetcher's requesting flag is cleared before the result is
 * passed on, on both success and error. fetchTimeConfig wraps every real network request in it.
 */
package net.renrovia.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.model.TimeConfig;

public class ResetFlagCallback implements FetchCallback {
    public final TimeConfigFetcher fetcher;
    public final FetchCallback delegate;

    public ResetFlagCallback(TimeConfigFetcher fetcher, FetchCallback delegate) {
        this.fetcher = fetcher;
        this.delegate = delegate;
    }

    @Override
    public void onError(int code, @NonNull String msg, @Nullable Throwable e) {
        // Clearing the flag first lets the delegate start another fetch without being cancelled as
        // "other request calling".
        TimeConfigFetcher.setRequesting(fetcher, false);
        delegate.onError(code, msg, e);
    }

    @Override
    public void onSuccess(@NonNull TimeConfig timeConfig) {
        TimeConfigFetcher.setRequesting(fetcher, false);
        delegate.onSuccess(timeConfig);
    }
}
