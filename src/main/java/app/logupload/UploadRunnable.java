/*
 * Runnable form of the manager's fetch-task query, for posting to a thread or handler; each run
 * issues one query.
 */
package app.logupload;

public class UploadRunnable implements Runnable {
    public final LogUploadManager uploadManager;

    public UploadRunnable(LogUploadManager uploadManager) {

        this.uploadManager = uploadManager;
    }

    @Override
    public void run() {
         uploadManager.queryFetchTask();
    }
}
