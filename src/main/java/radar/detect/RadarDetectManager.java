/*
 * Runs network detection passes over an array of RadarConfigModel on a caller-supplied
 * ScheduledExecutorService, repeating while enabled configs remain. init installs the executor and
 * feeds configs from RadarConfigManager into applyConfigs, which stores them in currentConfigs and
 * starts a pass at once only when none is pending. scheduleDetect posts a task that waits for the
 * main thread to go idle; runAll then walks the configs one at a time through detectOne, each step
 * continuing from the previous step's completion callback. After the last index the cycle restarts
 * with whatever currentConfigs holds then, so updates made while a pass is pending take effect
 * only at that restart.
 */
package radar.detect;

import android.os.Build;
import android.os.Looper;

import androidx.annotation.RestrictTo;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.log.Logger2;
import app.sdk.radar.config.RadarConfigManager;
import radar.model.RadarConfigModel;

/**
 * 负责网络探测的控制中心
 * 按配置的间隔定时触发探测任务
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RadarDetectManager {

    public static final String TAG = "RadarDetectManager";

    public static final RadarDetectManager INSTANCE = new RadarDetectManager();

    /**
     * Set once by init; scheduleDetect does nothing while it is null, so no detection runs before
     * init.
     */
    public ScheduledExecutorService executor;
    /**
     * Latest configs given to applyConfigs; read when a cycle finishes to begin the next one.
     */
    @Nullable
    public volatile RadarConfigModel[] currentConfigs;
    /**
     * Configs of the latest scheduleDetect call, assigned before the enabled check, so a set with
     * no enabled entry makes isDetectPending false and lets the next applyConfigs start at once.
     */
    public volatile RadarConfigModel[] pendingConfigs;
    public volatile ScheduledFuture<?> scheduledTask;
    /**
     * Checked per config in detectOne: while false, configs are skipped but passes keep being
     * scheduled.
     */
    public volatile boolean enabled = true;

    // 正在执行的探测任务列表
    @NonNull
    public final CopyOnWriteArraySet<RadarDetectExecutor> listeners = new CopyOnWriteArraySet<>();

    @NonNull
    public static RadarDetectManager getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull ScheduledExecutorService executor) {
        // Only the first call takes effect; later calls keep the first executor and register no
        // second callback.
        if (this.executor != null) {
            return;
        }
        this.executor = executor;
        boolean pingEnable = RadarConfigManager.getInstance().isEnabled();
        if (pingEnable) {
            RadarConfigModel[] configModels = RadarConfigManager.getInstance().getConfigs();
            if (configModels != null) {
                applyConfigs(configModels);
            }
        }
        // The first flag acts as force: while a pass is pending, unforced updates are ignored and
        // never reach currentConfigs, while forced ones are stored for the next restart.
        RadarConfigManager.getInstance().registerCallback((force, isFromRemote, configModels) -> {
            if (!isDetectPending()) {
                applyConfigs(configModels);
            } else if (force) {
                applyConfigs(configModels);
            }
        });
    }

    /**
     * @param enabled true表示当前可进行网络测试，false反之
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // 如果测试开关关闭, 需要中断所有探测任务
        if (!enabled) {
            // The copy-on-write set tolerates executors removing themselves from it during this
            // loop.
            for (RadarDetectExecutor listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.stop();
            }
        }
    }


    private synchronized void applyConfigs(@NonNull RadarConfigModel[] configs) {
        currentConfigs = configs;
        if (!isDetectPending()) {// 如果不是执行状态, 更新后通知执行一次
            Logger2.info(TAG, "apply radar detect task now: " + Arrays.toString(configs), new Object[0]);
            startDetect(configs);
        } else {
            Logger2.info(TAG, "apply radar detect task on next last config interval: " + Arrays.toString(configs), new Object[0]);
        }
    }

    private void startDetect(@Nullable RadarConfigModel[] configs) {
        scheduleDetect(configs, 0);
    }


    private void scheduleDetect(@Nullable final RadarConfigModel[] configs, @IntRange(from = 0L) final int index) {
        if (configs == null) {
            return;
        }
        if (configs.length <= 0) {
            return;
        }
        if (configs.length <= index) {
            return;
        }
        ScheduledExecutorService executor = this.executor;
        if (executor == null) {
            return;
        }
        // 是否已有探测任务在调度中
        boolean historyPending = isDetectPending();
        pendingConfigs = configs;
        boolean hasEnabledConfig = hasEnabledConfig(configs);
        if (!hasEnabledConfig) {
            Logger2.info(TAG, "detect task close, because config enable == false or config == null", new Object[0]);
            return;
        }
        final RadarConfigModel[] localConfigModel = configs;
        // Example: enabled intervals 60 and 120 plus a disabled 30 give (60 + 120) / 2 = 90
        // seconds of delay.
        long interval = averageInterval(configs);
        // 已有任务在调度时按平均间隔延迟执行, 否则立即执行
        scheduledTask = executor.schedule(() -> runWhenIdle(localConfigModel, () -> {
            // The index only counts passes, as every pass runs the whole array: an array of length
            // 3 gives three passes, then startDetect restarts from currentConfigs.
            int newIndex = index + 1;
            if (localConfigModel.length > newIndex) {
                scheduleDetect(localConfigModel, newIndex);
                return null;
            }
            startDetect(currentConfigs);
            return null;
        }), historyPending ? interval : 0, TimeUnit.SECONDS);
    }

    private void runWhenIdle(@NonNull RadarConfigModel[] configs, @NonNull Function0<Unit> callback) {
        // Looper.getQueue exists from API 23; older devices run the pass directly on the executor
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在主线程空闲时再执行探测任务
            Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                runAll(configs, callback);
                // Returning false removes the idle handler after one run, so each scheduled pass
                // runs once.
                return false;
            });
        } else {
            runAll(configs, callback);
        }
    }

    private void runAll(@NonNull RadarConfigModel[] configs, @NonNull Function0<Unit> callback) {
        runFrom(configs, 0, callback);
    }

    /**
     * Recursion advances only from detectOne's callback, so configs run strictly in order and
     * callback fires once after the last.
     */
    private void runFrom(@NonNull RadarConfigModel[] configs, int index, @NonNull Function0<Unit> callback) {
        if (index >= configs.length) {
            callback.invoke();
            return;
        }
        detectOne(configs[index], () -> {
            runFrom(configs, index + 1, callback);
            return null;
        });
    }

    /**
     * Integer division over enabled entries only; with none enabled it falls back to 600 seconds.
     */
    private long averageInterval(@NonNull RadarConfigModel[] configs) {
        long enableCount = 0;
        long totalDuration = 0;
        for (RadarConfigModel config : configs) {
            if (config != null && config.enable) {
                enableCount++;
                totalDuration += config.interval;
            }
        }
        if (enableCount <= 0) {
            return 10 * 60L;//默认10分钟
        }
        return totalDuration / enableCount;
    }

    private boolean hasEnabledConfig(@Nullable RadarConfigModel[] configs) {
        if (configs == null) {
            return false;
        }
        for (RadarConfigModel config : configs) {
            if (config != null && config.enable) {
                return true;
            }
        }
        return false;
    }

    private boolean isDetectPending() {
        if (scheduledTask == null) {
            return false;
        }
        return hasEnabledConfig(pendingConfigs);
    }

    private void detectOne(@Nullable RadarConfigModel config, @NonNull Function0<Unit> callback) {
        // Skipped configs invoke the callback at once so the chain keeps moving.
        if (config == null || !config.enable) {
            callback.invoke();
            return;
        }
        if (!enabled) {
            Logger2.info(TAG, "detect task close, because auth enable == false", new Object[0]);
            callback.invoke();
            return;
        }
        // 开始调取探测
        RadarDetectExecutor currentRadarExecutor = new RadarDetectExecutor();
        // Added before detect starts so setEnabled(false) can stop it; the completion callback
        // removes it, then continues the chain.
        listeners.add(currentRadarExecutor);
        currentRadarExecutor.detect(config, () -> {
            listeners.remove(currentRadarExecutor);
            callback.invoke();
            return null;
        });
    }

}
