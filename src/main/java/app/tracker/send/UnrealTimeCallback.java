/*
 * Completion handler for a timed flush of one priority. It holds the exact chunks whose contents
 * were sent. On success each of them is cleared. On failure each is merged into that priority's
 * normal chunk so a later flush can pick it up, and the error is then reported.
 */
package app.tracker.send;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.storage.DebugLog;
import tracker.upload.SendCallback;
import tracker.storage.TrackerStorageRegistry;
import tracker.storage2.StorageChunk;

import tech.fenmeria.tracker.model.TrackerPriority;

/**
 * 非实时埋点消息发送回调
 */
public class UnrealTimeCallback implements SendCallback {
    public final UnrealTimeSendStrategy owner;
    public final StorageChunk[] batches;
    public final TrackerStorageRegistry tracker;
    public final TrackerPriority priority;
    public final ArrayList events;

    public UnrealTimeCallback(UnrealTimeSendStrategy owner, StorageChunk[] storage, TrackerStorageRegistry groupManager, TrackerPriority priority, ArrayList events) {
        this.owner = owner;
        this.batches = storage;
        this.tracker = groupManager;
        this.priority = priority;
        this.events = events;
    }

    @Override
    public void onSuccess() {
        // Null entries are skipped, in the same way flushPriority skipped them when building the
        // message list.
        for (StorageChunk batch : batches) {
            if (batch != null) {
                batch.clear();
            }
        }
        DebugLog.logDetailIfEnabled(String.format("UnrealTimeSendStrategy: 非实时埋点发送成功, priority=%s, count=%s", priority, events.size()));
    }

    @Override
    public void onFailure(@NonNull String data) {
        for (StorageChunk batch : batches) {
            if (batch != null) {
                // Each failed chunk is merged into the normal chunk of the same priority's
                // storage.
                tracker.getStorage(priority).getNormalChunk().merge(batch);
            }
        }
        String errorMsg = String.format("非实时埋点发送失败, errorMsg=%s，稍后即将重试", data);
        // 通知发送失败
        onError(errorMsg);
        DebugLog.logIfEnabled(String.format("UnrealTimeSendStrategy: %s, priority=%s, count=%s", errorMsg, priority.name(), events.size()));
    }

    @Override
    public void onError(@NonNull String errorMsg) {
        // Uses the owner's one-argument notifyError, since timed flushes have no caller callback.
        owner.notifyError(errorMsg);
    }

}
