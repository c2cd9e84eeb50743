/*
 * Wraps a caller's StatusCallback and hands both failure and success to OrderedDispatcher under
 * this request's sequence id. The dispatcher then decides whether and when the wrapped callback
 * runs.
 */
package app.radar.config.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.http.callback.StatusCallback;

import okhttp3.Headers;

public class OrderedResultCallback implements StatusCallback<String> {

    public final OrderedDispatcher dispatcher;
    public final long sequence;
    public final StatusCallback callback;

    public OrderedResultCallback(OrderedDispatcher dispatcher, long sequence, StatusCallback callback) {
        this.dispatcher = dispatcher;
        this.sequence = sequence;
        this.callback = callback;
    }

    @Override
    public void onFailure(int status, @NonNull String table, @Nullable Throwable throwable) {
        // The lambda captures the arguments so the dispatcher can run, defer or drop the call.
        OrderedDispatcher.dispatch(dispatcher, sequence, () -> callback.onFailure(status, table, throwable));
    }

    @Override
    public void onSuccess(@NonNull String table, int status, @NonNull Headers headers, @NonNull String data) {
        OrderedDispatcher.dispatch(dispatcher, sequence, () -> callback.onSuccess(table, status, headers, data));
    }
}
