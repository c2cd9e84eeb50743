/*
 * Runs the manager's fetch-task query when the thread's message queue goes idle.
 */
package app.logupload;

import android.os.MessageQueue;

public class IdleUploadHandler implements MessageQueue.IdleHandler {
    public final LogUploadManager uploadManager;

    public IdleUploadHandler(LogUploadManager uploadManager) {

        this.uploadManager = uploadManager;
    }

    @Override
    public boolean queueIdle() {
        uploadManager.queryFetchTask();
        // Returning false removes this handler after one run, so each registration causes exactly
        // one query.
        return false;
    }
}
