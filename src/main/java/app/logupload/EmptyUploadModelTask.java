/*
 * Reports error 1005 to the upload callback when a finished upload has no upload URL entity
 * attached.
 */
package app.logupload;

public class EmptyUploadModelTask implements Runnable {
    public final UploadListener owner;

    public EmptyUploadModelTask(UploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.uploader.uploadCallback.onError(1005, "UploadFileModel is Empty");
    }
}
