/*
 * Runnable posted on the main handler when the file path is null or empty. It reports error 1002
 * to the callback.
 */
package m.a.upload;

public class EmptyPathErrorTask implements Runnable {

    public final UploadManager manager;
    public final UploadCallback callback;

    public EmptyPathErrorTask(UploadManager manager, UploadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(1002, "file path is empty!");
    }
}
