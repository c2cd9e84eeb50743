/*
 * Runnable that reports error 1003, "ZipError", to the uploader's callback after zipping the logs
 * fails.
 */
package app.logupload;

public class ZipErrorTask implements Runnable {
    public final ZipCallback owner;

    public ZipErrorTask(ZipCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.uploader.uploadCallback.onError(1003, "ZipError");
    }
}
