/*
 * Runnable posted on the manager's main handler when no UploadConfig has been set. It reports
 * error 1006 to the callback.
 */
package m.a.upload;

public class ConfigNullErrorTask implements Runnable {

    public final UploadManager manager;
    public final UploadCallback callback;

    public ConfigNullErrorTask(UploadManager manager, UploadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(1006, "config is null!");
    }
}
