package app.sdk.tracker.dispatch;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

import app.tracker.TrackerManager;
import app.tracker.send.UnrealTimeSendStrategy;
import tech.fenmeria.tracker.model.TrackerPriority;

/**
 * At the tracker's start, sends the events that earlier runs left in storage: one flush of every
 * priority on the tracker's executor, after the storages queued their loading there.
 */
public class EventFlusher {
    @NonNull
    public final ScheduledExecutorService executor;

    public EventFlusher(@NonNull ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void start() {
        executor.submit(() -> {
            UnrealTimeSendStrategy sender = TrackerManager.getInstance().realtimeSender;
            if (sender == null) {
                return;
            }
            for (TrackerPriority priority : TrackerPriority.values()) {
                sender.flushPriority(priority);
            }
        });
    }
}
