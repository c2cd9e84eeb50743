/*
 * Bridges OkHttp's Callback to a StreamCallback and passes the live Response on when the HTTP
 * status is successful. Transport failures become code 1001. A non-successful status becomes code
 * 1002 with the trace id in the message.
 */
package app.http;

import app.http.callback.StreamCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tech.fenmeria.network.IKNetworkManager;

import androidx.annotation.NonNull;

/**
 * Response对象的回调，把流数据返回，以流的视角回调出数据
 */
public class ResponseCallback implements Callback {

    public final IKNetworkManager networkManager;
    public final StreamCallback listener;

    public ResponseCallback(IKNetworkManager manager, StreamCallback listener) {
        networkManager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (listener != null) {
            listener.onError(1001, "Network Error");
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        String traceId = IKNetworkManager.readTraceId(networkManager, response);
        // On success, responsibility for closing the Response passes to the listener. If there is
        // no listener, the response is closed here so it is still released.
        if (response.isSuccessful()) {
            if (listener != null) {
                listener.onSuccess(traceId, response);
            } else {
                response.close();
            }
        }
        else {
            // The error body is discarded and closed before the listener is told, so the listener
            // never gets this response.
            response.close();
            if (listener != null) {
                listener.onError(1002,
                        "Result Error, " + "traceId = " + traceId);
            }
        }
    }
}
