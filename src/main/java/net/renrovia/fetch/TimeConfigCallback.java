/*
 * Adapts the network layer's ResultCallback to FetchCallback. It logs failures, caches successful
 * configs and may adopt a new poll interval from the response. It then informs first the
 * per-request delegate and then the fetcher's optional global callback.
 */
package net.renrovia.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger2;
import app.http.callback.ResultCallback;
import app.time.model.TimeConfig;

import okhttp3.Headers;

public class TimeConfigCallback implements ResultCallback<TimeConfig> {
    public final TimeConfigFetcher fetcher;
    public final FetchCallback delegate;

    public TimeConfigCallback(TimeConfigFetcher fetcher, FetchCallback delegate) {
        this.fetcher = fetcher;
        this.delegate = delegate;
    }

    @Override
    public void onFailure(int errCode, @NonNull String errMsg, @Nullable Throwable e) {
        Logger2.e(
                TimeConfigFetcher.TAG,
                String.format(
                        "TimeConfig更新失败, code = %s, msg = %s, e = %s", errCode, errMsg, e),
                new Object[0]);
        delegate.onError(errCode, errMsg, e);
        TimeConfigNotifier.notifyError(TimeConfigFetcher.getCallback(fetcher), errCode, errMsg, e);
    }

    @Override
    public void onSuccess(
            @NonNull String requestUrl, @NonNull Headers headers, @NonNull TimeConfig model) {
        // Cached before anything else, so a fetch within MIN_INTERVAL_MS, or one made while
        // backgrounded or during another request, can be answered with this model.
        TimeConfigFetcher.setCachedConfig(fetcher, model);

        // Only a positive timeout together with dm_error 0 changes the interval. The timeout is in
        // seconds, so 300 becomes 300,000 ms; the long literal makes the product use long
        // arithmetic. Otherwise the previous interval is kept.
        if (model.httpdns_refresh_timeout > 0 && model.dm_error == 0) {
            // ms
            long intervalMs = model.httpdns_refresh_timeout * 1000L;
            fetcher.setIntervalMs(intervalMs);
        }

        // The interval is updated before the delegate runs, so RetryFetchCallback schedules the
        // next poll with the new value.
        delegate.onSuccess(model);
        TimeConfigNotifier.notifySuccess(TimeConfigFetcher.getCallback(fetcher), model);
    }
}
