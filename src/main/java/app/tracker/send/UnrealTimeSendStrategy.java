/*
 * Buffers non-real-time events in per-priority pending batches and uploads them on fixed-rate
 * timers, one timer per priority. The first track or trackEntry call starts the timers, and only
 * once. Each tick runs flushPriority, which gathers every stored chunk for that priority into one
 * list and uploads it with an UnrealTimeCallback that clears or re-merges those chunks. Storage is
 * fetched from TrackerManager on each call, so nothing is kept while it is unavailable.
 */
package app.tracker.send;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.tracker.TrackerConfig;
import app.tracker.TrackerManager;
import app.tracker.core.event.TrackEvent;
import app.storage.DebugLog;
import tracker.upload.SendCallback;
import tracker.upload.Uploader;
import tracker.storage.TrackerStorageRegistry;
import tracker.storage2.MmkvChunk;
import tracker.storage2.StorageChunk;

import tech.fenmeria.tracker.model.TrackerPriority;

/**
 * 分优先级的首次上报延迟, 之后均以 {@code T} 为间隔.
 * <ul>
 *   <li>{@code Core}: T</li>
 *   <li>{@code Important}: T + 5s</li>
 *   <li>{@code Normal}: T + 10s</li>
 * </ul>
 * 其中 {@code T} 表示配置的上报间隔时间，单位：秒.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UnrealTimeSendStrategy extends Uploader {

    public static final int CORE_CAPACITY = 200;
    public static final int IMPORTANT_CAPACITY = 200;
    /**
     * Fallback timer period in seconds, used when the config is missing or gives a non-positive
     * value.
     */
    public static final int DEFAULT_INTERVAL_SECONDS = 20;
    /**
     * Offset in seconds between the first runs of successive priorities, so their uploads do not
     * start together.
     */
    public static final int PRIORITY_STAGGER_SECONDS = 5;

    /**
     * Guards startOnce so the timers are scheduled once even when several threads call track at
     * the same time.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    @NonNull
    public final ScheduledExecutorService executor;

    public UnrealTimeSendStrategy(@NonNull ScheduledExecutorService executor) {
        this.executor = executor;
    }

    // ================== 发送时机：定时扫描 ==================

    private void scheduleAllPriorities() {
        // With a period of 20, Core first runs at 20s, Important at 25s and Normal at 30s. After
        // that, each repeats every 20s.
        long baseInterval = getIntervalSeconds();
        schedulePeriodic(baseInterval, baseInterval, TrackerPriority.Core);
        schedulePeriodic(baseInterval + PRIORITY_STAGGER_SECONDS, baseInterval, TrackerPriority.Important);
        schedulePeriodic(baseInterval + PRIORITY_STAGGER_SECONDS * 2L, baseInterval, TrackerPriority.Normal);
        DebugLog.logWarning("UnrealTimeSendStrategy: unreal time send schedule started.");
    }

    /** 获取配置的上报间隔（秒） */
    private long getIntervalSeconds() {
        TrackerConfig config = TrackerManager.getInstance().getConfig();
        // The period comes from the config's getBatchSize value.
        long interval = config != null ? config.getBatchSize() : DEFAULT_INTERVAL_SECONDS;
        // Zero or negative falls back to 20 seconds: 0 gives 20, while 15 stays 15.
        return interval > 0 ? interval : DEFAULT_INTERVAL_SECONDS;
    }

    /** 确保调度只启动一次 */
    private void startOnce() {
        // Only the thread that flips false to true calls start(), and any subclass override of
        // start() is reached through this call.
        if (started.compareAndSet(false, true)) {
            start();
        }
    }

    // ================== 新增非实时埋点 ==================

    @Override
    public void track(@NonNull TrackEvent[] events, @NonNull TrackerPriority priority,
                      @Nullable SendCallback callback) {
        // 首次调用时启动定时任务
        startOnce();
        TrackerStorageRegistry groupManager = TrackerManager.getInstance().getStorage();
        if (groupManager == null) {
            DebugLog.logVerbose("UnrealTimeSendStrategy: iktracker未初始化, 无法发送非实时埋点");
            // Without storage the events are dropped, and the callback is never used by this
            // method.
            return;
        }
        StorageChunk batch = groupManager.getPendingBatch(priority);
        // The batch is fetched on the caller's thread, but the add runs on the executor, which
        // keeps the storage write off the caller.
        executor.submit(() -> {
            batch.addEvents(events);
            DebugLog.logDetailIfEnabled("UnrealTimeSendStrategy: 新增非实时埋点, count=" + events.length);
        });
    }

    /**
     * 启动各优先级的定时发送任务, 间隔取自配置
     */
    public void start() {
        scheduleAllPriorities();
    }

    /** 按优先级刷出所有非实时事件（调用时机：定时触发 / 进入后台 / 开关打开） */
    public void flushPriority(@NonNull TrackerPriority priority) {
        TrackerStorageRegistry tracker = TrackerManager.getInstance().getStorage();
        if (tracker == null) {
            DebugLog.logInfo("UnrealTimeSendStrategy: 埋点库未初始化，无法发送非实时埋点 priority=" + priority);
            return;
        }
        if (!isEnabled()) {
            // While the switch is off the events stay stored, and PeriodicFlushStrategy flushes
            // them when it is turned on.
            DebugLog.logIfEnabled("UnrealTimeSendStrategy: 埋点开关未打开, 暂不发送非实时埋点 priority=" + priority);
            return;
        }
        // 查看剩余未发送的事件
        StorageChunk[] events = tracker.getBatches(priority);
        ArrayList result = new ArrayList<>();
        for (StorageChunk chunk : events) {
            if (chunk != null) {
                // The values of all chunks are joined into one upload, and null chunks are
                // skipped.
                result.addAll(chunk.values());
            }
        }

        // An empty priority sends nothing, so no upload or callback takes place.
        if (result.size() <= 0) {
            DebugLog.logDetailIfEnabled(String.format("UnrealTimeSendStrategy: 暂无待发送的priority=%s的非实时埋点，本次不发送", priority.name()));
            return;
        }
        DebugLog.logDetailIfEnabled(String.format("UnrealTimeSendStrategy: 正在发送非实时埋点: priority=%s", priority.name()));
        // The same chunk array goes to the callback, so exactly these chunks are cleared or merged
        // back.
        dispatchMessages(result, priority, new UnrealTimeCallback(this, events, tracker, priority, result));


    }

    /**
     * 同{@link #track(TrackEvent[], TrackerPriority, SendCallback)}
     *
     * @param event    非实时埋点事件
     * @param callback 发送回调
     */
    @Override
    public void trackEntry(@NonNull StorageChunk event, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        startOnce();
        TrackerStorageRegistry groupManager = TrackerManager.getInstance().getStorage();
        if (groupManager == null) {
            DebugLog.logVerbose("UnrealTimeSendStrategy: iktracker未初始化, 无法发送非实时埋点");
            return;
        }
        StorageChunk batch = groupManager.getPendingBatch(priority);
        // Unlike track, this merge runs at once on the caller's thread.
        batch.merge(event);
        DebugLog.logDetailIfEnabled("UnrealTimeSendStrategy: 新增非实时埋点, count=" + event.size());
    }

    private void schedulePeriodic(long initialDelay, long interval, @NonNull TrackerPriority priority) {
        // Runs on the shared executor. Under ScheduledExecutorService rules, an exception escaping
        // flushPriority stops later runs for that priority.
        executor.scheduleAtFixedRate(() -> flushPriority(priority), initialDelay, interval, TimeUnit.SECONDS);
    }

    @Override
    public void trackLines(@NonNull List<String> line, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        // Raw lines are sent only internally, through dispatchMessages.
        throw new UnsupportedOperationException("暂不支持该方法");
    }

    private void dispatchEvents(@NonNull TrackEvent[] events, @NonNull TrackerPriority priority,
                                @Nullable SendCallback callback) {
        super.track(events, priority, callback);
    }

    private void dispatchMessages(@NonNull List<String> lines, @NonNull TrackerPriority priority,
                                  @Nullable SendCallback callback) {
        // Calls the parent's trackLines directly, because this class overrides it to throw.
        super.trackLines(lines, priority, callback);
    }

    private void dispatchStored(@NonNull MmkvChunk batch, @NonNull TrackerPriority priority,
                                @Nullable SendCallback callback) {
        super.trackEntry(batch, priority, callback);
    }
}
