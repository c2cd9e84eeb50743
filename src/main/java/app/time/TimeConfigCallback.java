/*
 * Turns the results of time-config fetches into stored state and listener events on a
 * TimeConfigManager. A success stores the config in the holder and then notifies listeners. An
 * error may trigger an immediate refetch before listeners are told.
 */
package app.time;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.app.log.AppLog;
import net.renrovia.fetch.FetchCallback;
import net.renrovia.fetch.TimeConfigFetcher;
import app.time.holder.ConfigHolder;
import app.time.model.TimeConfig;

public class TimeConfigCallback implements FetchCallback {

    public final TimeConfigManager manager;

    public TimeConfigCallback(TimeConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(@NonNull TimeConfig config) {
        if (config.dm_error == 0) {
            TimeConfigManager.getRetryCount(manager).set(0);
        }

        ConfigHolder configHolder = TimeConfigManager.getConfigHolder(manager);
        if (configHolder != null) {
            configHolder.setConfig(config);
        }

        TimeConfigManager.dispatchConfig(manager, config);
    }

    @Override
    public void onError(int code, @NonNull String message, @Nullable Throwable exp) {
        // Code -9001 is dropped outright, with no fast retry and no listener notification.
        if (code == -9001) {
            return;
        }

        // 负责快速重试
        // 如果从未获取过配置, 那么进行快速重试
        ConfigHolder configHolder = TimeConfigManager.getConfigHolder(manager);
        // A fast retry happens only while no config has ever been stored and the fetcher is
        // running.
        if (configHolder != null && configHolder.getConfig() == null) {
            TimeConfigFetcher refresher = TimeConfigManager.getRefresher(manager);
            if (refresher != null && refresher.isStarted()) {
                // getAndDecrement returns the value before decrementing. From the initial 30, the
                // first failure sees 30 and leaves 29, which is what the log prints. Once it
                // reaches 0 no further fast retries run, though the counter keeps going negative.
                int countDown = TimeConfigManager.getRetryCount(manager).getAndDecrement();
                if (countDown > 0) {
                    AppLog.e(TimeConfigManager.TAG, "立即重试, 快速重试剩余次数 = " + TimeConfigManager.getRetryCount(manager).get());
                    refresher.scheduleFetch();
                }
            }
        }

        TimeConfigManager.dispatchError(manager, code, message, exp);
    }

}
