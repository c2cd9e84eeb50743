package m.a.upload;

import okhttp3.Response;

/**
 * Reports a finished upload using the server's effect URL instead of the upload URL. It also
 * passes the file's hex MD5 from the entity and the PUT response headers.
 * UploadTaskListener.onSuccess posts it on the main handler.
 */
public class EffectUrlSuccessTask implements Runnable {
    public final UploadTaskListener listener;
    public final String effectUrl;
    public final Response response;

    public EffectUrlSuccessTask(UploadTaskListener listener, String effectUrl, Response response) {
        this.listener = listener;
        this.effectUrl = effectUrl;
        this.response = response;
    }

    @Override
    public void run() {
        listener.tokenCallback.callback.onSuccess(effectUrl, listener.entity.realMd5,
                response.headers());
    }
}
