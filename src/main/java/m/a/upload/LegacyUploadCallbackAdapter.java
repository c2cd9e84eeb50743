/*
 * Wraps a LegacyUploadCallback so the deprecated upload overloads can run through the
 * UploadCallback path. Each method forwards its arguments unchanged. The exception is onSuccess,
 * which drops the response headers because the legacy interface has no parameter for them.
 */
package m.a.upload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Headers;

public class LegacyUploadCallbackAdapter implements UploadCallback {


    public final UploadManager manager;
    public final LegacyUploadCallback callback;

    public LegacyUploadCallbackAdapter(UploadManager manager, LegacyUploadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onProgress(long current, long total) {
        callback.onProgress(current, total);
    }

    @Override
    public void onSuccess(@NonNull String url, @Nullable String md5, @Nullable Headers headers) {
        callback.onSuccess(url, md5);
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        callback.onError(code, msg);
    }
}
