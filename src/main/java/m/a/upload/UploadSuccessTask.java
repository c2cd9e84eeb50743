package m.a.upload;

import okhttp3.Response;

/**
 * Reports success with the upload URL from the token response, the file's hex MD5 and the PUT
 * response headers. Used when the token response supplied no effect_url.
 */
public class UploadSuccessTask implements Runnable {
    public final UploadTaskListener listener;
    public final Response response;

    public UploadSuccessTask(UploadTaskListener listener, Response response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.tokenCallback.callback.onSuccess(listener.entity.uploadUrlEntity.url,
                listener.entity.realMd5, response.headers());
    }
}
