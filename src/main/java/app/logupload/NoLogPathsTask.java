/*
 * Runnable that reports error 1001, "No LogPaths", to the callback held by the given uploader.
 */
package app.logupload;

public class NoLogPathsTask implements Runnable {

    public final LogUploader uploader;

    public NoLogPathsTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.uploadCallback.onError(1001, "No LogPaths");
    }
}
