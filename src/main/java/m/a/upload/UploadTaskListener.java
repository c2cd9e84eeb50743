package m.a.upload;

import app.http.callback.StreamCallback;
import app.upload.model.ReqUploadFileEntity;
import app.upload.model.UploadUrlEntity;

import androidx.annotation.NonNull;

import okhttp3.Response;

/**
 * Bridges the PUT upload's StreamCallback events into the caller's UploadCallback. Each event is
 * posted on the main handler of the manager that started the upload. Every event is dropped when
 * the caller passed no callback.
 */
public class UploadTaskListener implements StreamCallback {
    public final TokenRequestCallback tokenCallback;
    public final ReqUploadFileEntity entity;

    public UploadTaskListener(TokenRequestCallback call, ReqUploadFileEntity entity) {
        tokenCallback = call;
        this.entity = entity;
    }

    @Override
    public void onStart() {
        if (tokenCallback.callback != null) {
            UploadManager.getHandler(tokenCallback.manager).post(new UploadStartedTask(this));
        }
    }

    @Override
    public void onProgress(long currentSize, long totalSize, boolean done, int progress) {
        if (tokenCallback.callback != null) {
            UploadManager.getHandler(tokenCallback.manager).post(new UploadProgressTask(
                    this, currentSize, totalSize));
        }
    }

    @Override
    public void onSuccess(@NonNull String result, @NonNull Response response) {
        if (tokenCallback.callback == null) {
            return;
        }
        // A non-null effect_url takes priority and is reported by EffectUrlSuccessTask. Otherwise
        // UploadSuccessTask reports uploadUrlEntity.url.
        if (entity != null) {
            UploadUrlEntity uploadUrlEntity = entity.uploadUrlEntity;
            if (uploadUrlEntity != null) {
                String effectUrl = uploadUrlEntity.effect_url;
                if (effectUrl != null) {
                    UploadManager.getHandler(tokenCallback.manager).post(
                            new EffectUrlSuccessTask(this, effectUrl, response));
                    return;
                }
            }
        }
        UploadManager.getHandler(tokenCallback.manager).post(new UploadSuccessTask(this, response));
    }

    @Override
    public void onError(int errCode, @NonNull String errMsg) {
        if (tokenCallback.callback != null) {
            UploadManager.getHandler(tokenCallback.manager).post(new UploadErrorTask(this));
        }
    }
}
