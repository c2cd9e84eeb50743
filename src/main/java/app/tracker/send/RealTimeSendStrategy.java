/*
 * Sends real-time events at once on the executor while keeping a stored copy. It falls back to the
 * unreal-time strategy when the switch is off or an upload fails. Each send creates a child chunk
 * of the priority's pending batch and stores the events there. Both the chunk and the events then
 * go to a RealTimeCallback, which clears the chunk on success or passes it to unrealStrategy on
 * failure.
 */
package app.tracker.send;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import app.tracker.TrackerManager;
import app.tracker.core.event.TrackEvent;
import app.storage.DebugLog;
import tracker.upload.SendCallback;
import tracker.upload.Uploader;
import tracker.storage.TrackerStorageRegistry;
import tracker.storage2.StorageChunk;

import tech.fenmeria.tracker.model.TrackerPriority;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RealTimeSendStrategy extends Uploader {

    @NonNull
    public final ScheduledExecutorService executor;
    @NonNull
    public final UnrealTimeSendStrategy unrealStrategy;

    public RealTimeSendStrategy(@NonNull UnrealTimeSendStrategy unrealStrategy,
                                @NonNull ScheduledExecutorService executor) {
        this.unrealStrategy = unrealStrategy;
        this.executor = executor;
    }

    /**
     * Static accessor that RealTimeCallback uses to reach the fallback strategy.
     */
    public static UnrealTimeSendStrategy getUnrealStrategy(RealTimeSendStrategy owner) {
        return owner.unrealStrategy;
    }
    // ================== 发送时机：实时发送+异常时转入非实时埋点 ==================

    /**
     * 立即发送实时埋点, 这里并不保证事件的顺序与{@link #track(TrackEvent[], TrackerPriority, SendCallback)}调用的顺序一致,
     * 发送前先存入仓库.
     *
     * @param events   实时埋点事件
     * @param callback 发送回调
     */
    @Override
    public void track(@NonNull TrackEvent[] events, @NonNull TrackerPriority priority,
                      @Nullable SendCallback callback) {
        // 未打开开关时，转成非实时埋点
        if (!isEnabled()) {
            DebugLog.logDetailIfEnabled("RealTimeSendStrategy: 埋点开关未打开, 实时埋点转非实时埋点");
            // The events go into the unreal-time pending batch instead of being sent now.
            unrealStrategy.track(events, priority, callback);
            return;
        }
        // 在线程池中执行
        executor.submit(() -> {
            // 操作不保证顺序
            StorageChunk batch = resolveBatch(priority);
            if (batch != null) {
                batch.addEvents(events);
            }
            // super.track does the actual upload. Calling this class's track would run the enabled
            // check again and submit the task again.
            super.track(events, priority, new RealTimeCallback(this, callback, priority, events, batch));
        });

    }

    @Override
    public void trackEntry(@NonNull StorageChunk event, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        // Real-time sends accept only event arrays; stored chunks and raw lines are rejected.
        throw new UnsupportedOperationException("暂不支持该方法");
    }

    @Override
    public void trackLines(@NonNull List<String> line, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        throw new UnsupportedOperationException("暂不支持该方法");
    }

    @Nullable
    private StorageChunk resolveBatch(@NonNull TrackerPriority priority) {
        TrackerStorageRegistry storage = TrackerManager.getInstance().getStorage();
        // Returns null when the tracker has no storage yet, and the upload then goes ahead without
        // a stored copy.
        return storage != null ? storage.getPendingBatch(priority).createChild() : null;
    }
}
