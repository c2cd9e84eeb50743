/*
 * Polls a time-config endpoint on a handler thread. start sets started and calls scheduleFetch,
 * which passes fetchTimeConfig a RetryFetchCallback; that callback posts the next scheduleFetch
 * after the current interval, forming a loop. fetchTimeConfig answers from the cache, or cancels,
 * if a request was sent under five seconds ago, the app is in the background, or another request
 * is running. Otherwise it marks requesting and sends a GET whose reply passes through
 * TimeConfigCallback and then ResetFlagCallback.
 */
package net.renrovia.fetch;

import android.os.Handler;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.time.model.TimeConfig;
import app.lifecycle2.ForegroundMonitor;
import app.atom.AtomManager;
import concurrent.pool.ExecutorHolder;
import app.core.network.model.RequestConfig;
import net.renrovia.util.UrlUtils;

import tech.fenmeria.network.IKNetworkManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TimeConfigFetcher {
    public static final String TAG = "AHTimeConfigFetcher";
    /**
     * 120,000 ms, used whenever no positive custom interval has been set.
     */
    public static final long DEFAULT_INTERVAL_MS = 2 * 60 * 1000L;
    /**
     * Throttle window of 5,000 ms, applied only when a cached config exists.
     */
    public static final long MIN_INTERVAL_MS = 5 * 1000L;

    public final String baseUrl;

    /**
     * Bound to the looper of ExecutorHolder.LIGHT_WORK_THREAD, so scheduled fetches run on that
     * thread. scheduleFetch and RetryFetchCallback clear all of its messages before posting.
     */
    public final Handler handler;

    public FetchCallback callback;

    /**
     * Volatile, so a value written on one thread is seen by the handler thread and by the reply
     * path that clears it.
     */
    public volatile boolean requesting = false;
    public TimeConfig cachedConfig;
    /**
     * -1, or any value up to and including 0, means DEFAULT_INTERVAL_MS is used.
     */
    public long customIntervalMs = -1;

    public long lastRequestTime = 0L;

    @GuardedBy("this") public boolean started = false;

    public TimeConfigFetcher(@NonNull String url) {
        baseUrl = url;
        handler = new Handler(ExecutorHolder.LIGHT_WORK_THREAD.get().getLooper());
    }

    public static Handler getHandler(TimeConfigFetcher fetcher) {
        return fetcher.handler;
    }

    public static long getIntervalMs(TimeConfigFetcher fetcher) {
        return fetcher.computeIntervalMs();
    }

    public static FetchCallback getCallback(TimeConfigFetcher fetcher) {
        return fetcher.callback;
    }

    /**
     * Both static setters return the value they store.
     */
    public static boolean setRequesting(TimeConfigFetcher fetcher, boolean requesting) {
        fetcher.requesting = requesting;
        return requesting;
    }

    public static TimeConfig setCachedConfig(TimeConfigFetcher fetcher, TimeConfig cachedConfig) {
        fetcher.cachedConfig = cachedConfig;
        return cachedConfig;
    }

    public void fetchTimeConfig(@NonNull FetchCallback callback) {
        final long currentTime = System.currentTimeMillis();
        TimeConfig cachedConfig = this.cachedConfig;
        // Example: the last request was at 100,000 and now is 103,000. Since 3,000 < 5,000 and a
        // cached config exists, the cache is returned without a request. Without a cache this
        // throttle does not apply.
        if (currentTime - lastRequestTime < MIN_INTERVAL_MS && cachedConfig != null) {
            callback.onSuccess(cachedConfig);
            return;
        }

        // While in the background no request is sent; with no cache the caller receives
        // CANCELLED_CODE.
        if (ForegroundMonitor.getInstance().isBackground()) {
            if (cachedConfig != null) {
                callback.onSuccess(cachedConfig);
            } else {
                callback.onError(FetchCallback.CANCELLED_CODE,
                        "background request is limited, so cancel this request", null);
            }
            return;
        }

        if (requesting) {
            if (cachedConfig != null) {
                callback.onSuccess(cachedConfig);
            } else {
                callback.onError(FetchCallback.CANCELLED_CODE,
                        "other request calling, so cancel this request", null);
            }
            return;
        }

        // requesting and lastRequestTime are set only when a request is actually sent.
        // ResetFlagCallback clears requesting when the reply arrives.
        requesting = true;
        lastRequestTime = currentTime;
        requestNetwork(new ResetFlagCallback(this, callback));
    }

    public void scheduleFetch() {
        // Clears every pending post first, so this method leaves at most one scheduled fetch
        // queued.
        handler.removeCallbacksAndMessages(null);
        synchronized (this) {
            // A stopped fetcher does not fetch. Instead it reposts itself after the interval and
            // keeps rechecking at that pace.
            if (!started) {
                handler.postDelayed(this::scheduleFetch, computeIntervalMs());
                return;
            }
        }
        fetchTimeConfig(new RetryFetchCallback(this));
    }

    public synchronized void start() {
        started = true;
        scheduleFetch();
    }

    /**
     * Removes pending posts. A reply already in flight can still reach RetryFetchCallback, whose
     * scheduleFetch then takes the not-started branch.
     */
    public synchronized void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    private long computeIntervalMs() {
        return customIntervalMs <= 0 ? DEFAULT_INTERVAL_MS : customIntervalMs;
    }

    public void setIntervalMs(long ms) {
        customIntervalMs = ms;
    }

    public void setCallback(@NonNull FetchCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends the device base parameters from AtomManager to baseUrl and sends a GET through
     * IKNetworkManager. The reply goes to TimeConfigCallback, with the given callback as its
     * delegate.
     */
    public void requestNetwork(@NonNull FetchCallback callback) {

        final RequestConfig request = new RequestConfig();
        String url = UrlUtils.appendQueryParams(baseUrl,
                AtomManager.getInstance().getDeviceInfo().getBaseParams());
        request.reqUrl = url;
        request.reqType = IKNetworkManager.REQ_TYPE.GET;

        IKNetworkManager.getInstance().get(
                request, new TimeConfigCallback(this, callback)
        );
    }
}
