package app.sdk.tracker.dispatch;

import androidx.annotation.NonNull;

import tracker.upload.Uploader;

/**
 * Hands tracked events to the tracker's senders while it runs. Once stopped, the senders are
 * switched off, so new events stay in storage (TrackerStorageRegistry then fills the accumulation
 * chunk) until the next start.
 */
public class EventDispatcher {
    @NonNull
    public final Uploader[] uploaders;
    public volatile boolean running;

    public EventDispatcher(@NonNull Uploader[] uploaders) {
        this.uploaders = uploaders;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        for (Uploader uploader : uploaders) {
            if (uploader != null) {
                uploader.setEnabled(false);
            }
        }
    }

    public boolean isRunning() {
        return running;
    }
}
