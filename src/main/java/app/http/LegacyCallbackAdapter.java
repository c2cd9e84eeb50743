/*
 * Adapts the stream callback contract to the deprecated LegacyListener by forwarding start, error
 * and progress events unchanged. A successful response is reported as a bare finish signal. The
 * stored network manager is never read by these methods.
 */
package app.http;

import app.http.body.LegacyListener;
import app.http.callback.StreamCallback;

import okhttp3.Response;

import tech.fenmeria.network.IKNetworkManager;

import androidx.annotation.NonNull;

/**
 * 旧版本回调的适配器，把StreamCallback的回调转给旧版本的接口
 */
public class LegacyCallbackAdapter implements StreamCallback {

    public final IKNetworkManager networkManager;
    public final LegacyListener delegate;

    public LegacyCallbackAdapter(IKNetworkManager manager, LegacyListener delegate) {
        networkManager = manager;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    /**
     * Success maps to onFinish. The traceId is dropped and the Response is closed unread, so the
     * legacy listener never sees the body.
     */
    @Override
    public void onSuccess(@NonNull String traceId, @NonNull Response response) {
        try {
            delegate.onFinish();
        } finally {
            // The finally block closes the response even if the delegate's onFinish throws.
            // Nothing downstream receives the response, so this adapter is the only place it is
            // released.
            response.close();
        }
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
