// Stand-in for the WeBank SDK's HTTP helper (ships with the face verification SDK, which no registry serves): the
// members the app calls.
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One request; its callback hears start, success or failure, then finish (on the main thread). */
public class WeReq<T> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client;
    private final String url;
    private String body = "{}";

    WeReq(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /** The body: [param] as JSON (Gson). */
    public WeReq<T> bodyJson(Object param) {
        body = new Gson().toJson(param);
        return this;
    }

    /** Sends the request; a 2xx answer is parsed as [type], anything else fails with its status. */
    public <R> void execute(Class<R> type, WeCallback<R> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onFailed(WeReq.this, 0, -1, String.valueOf(e.getMessage()), e);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                int status = response.code();
                main.post(() -> {
                    if (status / 100 == 2) {
                        callback.onSuccess(WeReq.this, new Gson().fromJson(text, type));
                    } else {
                        callback.onFailed(WeReq.this, status, status, "HTTP " + status, new IOException("HTTP " + status));
                    }
                    callback.onFinish();
                });
            }
        });
    }

    public interface WeCallback<T> {
        void onStart(WeReq<?> req);

        void onSuccess(WeReq<?> req, T result);

        void onFailed(WeReq<?> req, int statusCode, int errorCode, String message, IOException e);

        void onFinish();
    }
}
