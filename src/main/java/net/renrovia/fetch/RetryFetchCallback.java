/*
 * Keeps the periodic poll going. Whatever the result, it drops every pending handler message and
 * posts scheduleFetch again after the fetcher's current interval.
 */
package net.renrovia.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.model.TimeConfig;

public class RetryFetchCallback implements FetchCallback {
    public final TimeConfigFetcher fetcher;

    public RetryFetchCallback(TimeConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onError(int code, @NonNull String msg, @Nullable Throwable e) {
        // An error, including the CANCELLED_CODE answers, still schedules the next attempt at the
        // current interval.
        TimeConfigFetcher.getHandler(fetcher).removeCallbacksAndMessages(null);
        TimeConfigFetcher.getHandler(fetcher).postDelayed(fetcher::scheduleFetch, TimeConfigFetcher.getIntervalMs(fetcher));
    }

    @Override
    public void onSuccess(@NonNull TimeConfig timeConfig) {
        // On success the interval is read after TimeConfigCallback has applied any new server
        // value. For example, a refresh timeout of 30 makes the next fetch happen 30,000 ms later.
        TimeConfigFetcher.getHandler(fetcher).removeCallbacksAndMessages(null);
        TimeConfigFetcher.getHandler(fetcher).postDelayed(fetcher::scheduleFetch, TimeConfigFetcher.getIntervalMs(fetcher));
    }
}
