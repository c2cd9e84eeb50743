/*
 * Runnable posted on the main handler when no file exists at the given path. It reports error 1001
 * to the callback.
 */
package m.a.upload;

public class FileNotFoundErrorTask implements Runnable {

    public final UploadManager manager;
    public final UploadCallback callback;

    public FileNotFoundErrorTask(UploadManager manager, UploadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(1001, "no such file!");
    }
}
