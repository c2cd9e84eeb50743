/*
 * Carries one progress sample from the upload listener to the callback; the byte counts are fixed
 * when the task is created, so each run reports its own sample.
 */
package app.logupload;

public class UploadProgressTask implements Runnable {

    public final UploadListener owner;
    public final long uploaded;
    public final long total;

    public UploadProgressTask(UploadListener owner, long uploaded, long total) {
        this.owner = owner;
        this.uploaded = uploaded;
        this.total = total;
    }

    @Override
    public void run() {
        this.owner.owner.uploader.uploadCallback.onProgress(this.uploaded, this.total);
    }
}
