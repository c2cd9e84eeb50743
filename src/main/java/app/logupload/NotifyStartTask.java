/*
 * Runnable that forwards onStart to the callback held by the given uploader.
 */
package app.logupload;

public class NotifyStartTask implements Runnable {

    public final LogUploader uploader;

    public NotifyStartTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.uploadCallback.onStart();
    }
}
