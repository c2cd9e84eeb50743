/*
 * Reports a fixed error 1005, "Upload Error", to the upload callback after the file upload fails.
 */
package app.logupload;

public class UploadErrorTask implements Runnable {
    public final UploadListener owner;

    public UploadErrorTask(UploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.uploader.uploadCallback.onError(1005, "Upload Error");
    }
}
