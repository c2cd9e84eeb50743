/*
 * Runnable that reports error 1002 to the uploader's callback, with a message naming an empty or
 * wrong log path.
 */
package app.logupload;

public class NothingInLogPathTask implements Runnable {

    public final LogUploader uploader;

    public NothingInLogPathTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.uploadCallback.onError(1002, "Nothing in LogPath or LogPath is Wrong");
    }
}
