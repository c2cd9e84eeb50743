/*
 * Tracks the PUT upload of one log file and relays its events to the uploader's callback through
 * the uploader's handler. On finish or error the zipped file is passed to LogUploader.deleteFile
 * first; each callback post is skipped when no callback is set.
 */
package app.logupload;

import app.http.body.LegacyListener;
import app.upload.model.ReqUploadFileEntity;
import app.logupload.model.UploadResultRequest;
import app.tracker.TrackerManager;

public class UploadListener implements LegacyListener {

    public final TokenCallback owner;
    public final ReqUploadFileEntity entity;

    public UploadListener(TokenCallback owner, ReqUploadFileEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onProgress(long uploaded, long total, boolean finished, int status) {
        // The finished flag and status are ignored; each report becomes its own
        // UploadProgressTask.
        if (owner.uploader.uploadCallback != null) {
            owner.uploader.mainHandler.post(new UploadProgressTask(this, uploaded, total));
        }
    }

    @Override
    public void onFinish() {
        LogUploader.deleteFile(owner.file);
        if (entity != null && entity.uploadUrlEntity != null) {
            if (owner.uploader.uploadCallback != null) {
                owner.uploader.mainHandler.post(new UploadSuccessTask(this));
            }
            // The app_log_result tracking event with effect_url is sent whether or not a callback
            // is set.
            UploadResultRequest uploadResultRequest = new UploadResultRequest();
            uploadResultRequest.url = entity.uploadUrlEntity.effect_url;
            TrackerManager.getInstance().trackEvent(uploadResultRequest, "app_log_result", "basic");
        } else if (owner.uploader.uploadCallback != null) {
            owner.uploader.mainHandler.post(new EmptyUploadModelTask(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The incoming code and message are ignored; the callback always sees 1005 "Upload Error".
        LogUploader.deleteFile(owner.file);
        if (owner.uploader.uploadCallback != null) {
            owner.uploader.mainHandler.post(new UploadErrorTask(this));
        }
    }

    @Override
    public void onStart() {

    }
}
