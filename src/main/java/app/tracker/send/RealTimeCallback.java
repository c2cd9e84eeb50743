/*
 * Completion handler for one real-time upload. On success it clears the stored copy of the events
 * and forwards the success. On failure it reports the error and passes the same events to the
 * unreal-time strategy, so the periodic path retries them.
 */
package app.tracker.send;

import androidx.annotation.NonNull;

import app.tracker.core.event.TrackEvent;
import app.storage.DebugLog;
import tracker.upload.SendCallback;
import tracker.storage2.StorageChunk;

import tech.fenmeria.tracker.model.TrackerPriority;

/**
 * 实时埋点消息发送回调, 发送失败时把原消息移交给非实时埋点发送处理
 */
public class RealTimeCallback implements SendCallback {

    public final RealTimeSendStrategy sender;
    public final SendCallback callback;
    public final TrackerPriority priority;
    public final TrackEvent[] events;
    public final StorageChunk batch;

    public RealTimeCallback(RealTimeSendStrategy sender, SendCallback callback,
                            TrackerPriority priority, TrackEvent[] events, StorageChunk batch) {
        this.sender = sender;
        this.callback = callback;
        this.priority = priority;
        this.events = events;
        this.batch = batch;
    }

    @Override
    public void onSuccess() {
        // batch is null when storage was unavailable at send time, so there is no persisted copy
        // to clear.
        if (batch != null) {
            batch.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        DebugLog.logDetailIfEnabled(String.format("RealTimeSendStrategy:  实时埋点发送成功, priority=%s, count=%s",
                priority.name(), events.length));
    }

    @Override
    public void onFailure(@NonNull String data) {
        if (callback != null) {
            callback.onFailure(String.format("实时埋点发送失败: msg=%s", data));
        }
        // The message is built once and used for both the error hand-off and the debug log.
        String errorMsg = String.format("实时埋点发送失败, 将转为非实时埋点, priority=%s, count=%s", priority.name(), events.length);
        // 转成非实时埋点
        onError(errorMsg);
        DebugLog.logDetailIfEnabled(String.format("RealTimeSendStrategy:  %s", errorMsg));
    }

    @Override
    public void onError(@NonNull String errorMsg) {
        // 为当前实时埋点发送通知错误, 当前实时埋点将被移交给非实时发送处理
        sender.notifyError(errorMsg, callback);
        // 转给非实时埋点发送
        if (batch != null) {
            // When a stored chunk exists, it is handed over whole via trackEntry. Otherwise the
            // raw events are queued again through track.
            RealTimeSendStrategy.getUnrealStrategy(sender).trackEntry(batch, priority, null);
        } else {
            RealTimeSendStrategy.getUnrealStrategy(sender).track(events, priority, null);
        }
    }

}
