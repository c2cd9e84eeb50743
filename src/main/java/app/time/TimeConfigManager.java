/*
 * A singleton that owns the fetcher, the latest config and the result listeners, and turns per-key
 * refresh switches into starting or stopping automatic refresh. init wires a NetworkAwareFetcher
 * to a TimeConfigCallback. That callback reaches these fields and the private notify methods
 * through the static accessors and dispatch methods. Until init succeeds, refresher and
 * configHolder are null, so getConfig returns null and the refresh and request methods do nothing.
 * Switches set before init are still recorded and decide whether init starts refreshing.
 */
package app.time;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.GuardedBy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import net.app.log.AppLog;
import net.renrovia.fetch.FetchCallback;
import net.renrovia.fetch.FetchResultListener;
import net.renrovia.fetch.NetworkAwareFetcher;
import net.renrovia.fetch.TimeConfigFetcher;
import app.time.holder.ConfigHolder;
import app.time.model.TimeConfig;
import net.renrovia.util.UrlUtils;

/**
 * 负责配置变化的监听, 自动刷新的开关
 */
public class TimeConfigManager {

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String TAG = "AHTimeConfigManager";

    @Nullable
    public String baseUrl;

    public static final TimeConfigManager INSTANCE = new TimeConfigManager();

    /**
     * CopyOnWriteArraySet iterates over a snapshot, so listeners can be added or removed during a
     * dispatch without a ConcurrentModificationException. Duplicate listeners are not stored, so
     * each is called once per event.
     */
    public final CopyOnWriteArraySet<FetchResultListener> listeners = new CopyOnWriteArraySet<>();

    @Nullable
    public ConfigHolder configHolder;

    @Nullable
    public TimeConfigFetcher refresher;

    /**
     * A fast-retry budget shared with TimeConfigCallback. The callback decrements it per
     * qualifying error and zeroes it after a response with dm_error 0.
     */
    public final AtomicInteger retryCount = new AtomicInteger(30);

    /**
     * 记录所有配置开关状态
     */
    @GuardedBy("mEnable")
    public final Map<String, Boolean> refreshEnables = new HashMap<>();

    @NonNull
    public static TimeConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * These static accessors and the dispatch methods below exist for TimeConfigCallback; the
     * fields they return are null before init.
     */
    public static ConfigHolder getConfigHolder(TimeConfigManager manager) {
        return manager.configHolder;
    }

    public static TimeConfigFetcher getRefresher(TimeConfigManager manager) {
        return manager.refresher;
    }

    public static AtomicInteger getRetryCount(TimeConfigManager manager) {
        return manager.retryCount;
    }

    public static void dispatchError(TimeConfigManager manager, int code, String message, Throwable exp) {
        manager.notifyError(code, message, exp);
    }

    public static void dispatchConfig(TimeConfigManager manager, TimeConfig config) {
        manager.notifyConfig(config);
    }

    /**
     * Initialization happens at most once. A non-empty baseUrl means an earlier call succeeded, so
     * this call is ignored. A URL whose host is empty is rejected without setting anything, so a
     * later call can still succeed.
     */
    public synchronized void init(@NonNull Context context, @NonNull String baseUrl) {
        if (!TextUtils.isEmpty(TimeConfigManager.this.baseUrl)) {
            return;
        }

        if (TextUtils.isEmpty(UrlUtils.getHost(baseUrl))) {
            AppLog.e(TAG, "初始化失败, 请设置正确的baseUrl !!");
            return;
        }

        TimeConfigManager.this.baseUrl = baseUrl;
        configHolder = new ConfigHolder();

        refresher = new NetworkAwareFetcher(context, TimeConfigManager.this.baseUrl);
        refresher.setCallback(new TimeConfigCallback(this));

        // isAnyRefreshEnabled is true when no switch was ever set, so by default refresh starts
        // right after init.
        if (isAnyRefreshEnabled()) {
            startAutoRefresh();
        }
    }

    public synchronized boolean hasBaseUrl() {
        return !TextUtils.isEmpty(baseUrl);
    }

    /**
     * Refresh runs while any key is true. Repeating a key's current value returns without logging.
     * Example: A=true then B=false keeps refresh on; setting A=false afterwards leaves no true
     * value and stops it.
     */
    public void setRefreshEnable(@NonNull String key, boolean enable) {
        Map<String, Boolean> tempRefreshEnables;

        synchronized (refreshEnables) {
            Boolean currentEnable = refreshEnables.get(key);
            if (currentEnable != null && currentEnable == enable) {
                return;
            }

            AppLog.e(TAG, String.format("setRefreshEnable: identity=%s, enable=%s", key, enable));

            // The copy taken under the lock lets the start/stop decision run after the lock is
            // released.
            refreshEnables.put(key, enable);

            // ConcurrentModificationException 异常处理
            tempRefreshEnables = new HashMap<>(refreshEnables);
        }

        /**
         * 任意一个配置需要刷新则才进行刷新入口
         */
        if (tempRefreshEnables.containsValue(true)) {
            startAutoRefresh();
        } else {
            stopAutoRefresh();
        }
    }

    /**
     * Passes the callback to the fetcher's requestNetwork; ignored before init.
     */
    public void setRequestCallback(@NonNull FetchCallback callback) {
        if (refresher != null) {
            refresher.requestNetwork(callback);
        }
    }

    @Nullable
    public TimeConfig getConfig() {
        return configHolder == null ? null : configHolder.getConfig();
    }

    public void addListener(@NonNull FetchResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull FetchResultListener listener) {
        listeners.remove(listener);
    }

    private void notifyConfig(@NonNull TimeConfig config) {
        for (FetchResultListener listener : listeners) {
            if (listener != null) {
                listener.onSuccess(config);
            }
        }
    }

    private void notifyError(int code, @NonNull String message, @Nullable Throwable exp) {
        for (FetchResultListener listener : listeners) {
            if (listener != null) {
                listener.onError(code, message, exp);
            }
        }
    }


    private void startAutoRefresh() {
        if (refresher != null) {
            refresher.start();
            AppLog.e(TAG, "startAutoRefresh");
        }
    }

    private void stopAutoRefresh() {
        if (refresher != null) {
            refresher.stop();
            AppLog.e(TAG, "stopAutoRefresh");
        }
    }

    /**
     * An empty map counts as enabled here; setRefreshEnable never checks an empty map, since it
     * has just put a key.
     */
    private boolean isAnyRefreshEnabled() {
        synchronized (refreshEnables) {
            return refreshEnables.isEmpty() || refreshEnables.containsValue(true);
        }
    }
}
