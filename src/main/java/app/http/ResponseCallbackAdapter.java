/*
 * Forwards StreamCallback events to the deprecated LegacyResponseListener. On success the delegate
 * receives the live Response, but the trace id is not passed on.
 */
package app.http;

import app.http.body.LegacyResponseListener;
import app.http.callback.StreamCallback;

import okhttp3.Response;

import tech.fenmeria.network.IKNetworkManager;

import androidx.annotation.NonNull;

/**
 * 旧版本回调的适配器，把StreamCallback的回调转给旧版本的接口
 */
public class ResponseCallbackAdapter implements StreamCallback {

    public final IKNetworkManager networkManager;
    public final LegacyResponseListener delegate;

    public ResponseCallbackAdapter(IKNetworkManager manager, LegacyResponseListener delegate) {
        networkManager = manager;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onSuccess(@NonNull String traceId, @NonNull Response response) {
        // Unlike LegacyCallbackAdapter, this method does not close the response. The delegate
        // receives it and must close it.
        delegate.onSuccess(response);
    }

    @Override
    public void onError(int code, @NonNull String message) {
        delegate.onError(code, message);
    }

    @Override
    public void onProgress(long total, long progress, boolean done, int tag) {
        delegate.onProgress(total, progress, done, tag);
    }
}
