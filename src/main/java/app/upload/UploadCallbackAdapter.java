/*
 * Adapts UploadClient callbacks for audio and video to UploadViewModel. A non-empty url is passed
 * through DeviceInfoUtils.signUrl and posted as success. An empty url or any error is posted as an
 * error Resource.
 */
package app.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Headers;

import app.common.util.DeviceInfoUtils;
import app.net.result.Resource;
import m.a.upload.UploadCallback;

public class UploadCallbackAdapter implements UploadCallback {

    public final UploadViewModel viewModel;

    public UploadCallbackAdapter(UploadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Start and byte-count callbacks are ignored, so progressLiveData gets no updates for audio or
     * video uploads.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onSuccess(@NonNull String url, @Nullable String obj, @Nullable Headers headers) {
        if (TextUtils.isEmpty(url)) {
            viewModel.resultLiveData.postValue(Resource.error("", 0));
        } else {
            url = DeviceInfoUtils.signUrl(url);
            viewModel.resultLiveData.postValue(Resource.success(url));
        }
    }

    @Override
    public void onError(int code, @NonNull String message) {
        // The numeric code is dropped; only the message reaches the Resource.
        viewModel.resultLiveData.postValue(Resource.error(message, 0));
    }
}
