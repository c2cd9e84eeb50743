/*
 * Passes the uploaded file's effect_url to the callback's onSuccess; posted only when the URL
 * entity is non-null.
 */
package app.logupload;

public class UploadSuccessTask implements Runnable {
    public final UploadListener owner;

    public UploadSuccessTask(UploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.uploader.uploadCallback.onSuccess(owner.entity.uploadUrlEntity.effect_url);
    }
}
