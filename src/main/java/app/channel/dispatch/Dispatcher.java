/*
 * Keeps a set of response callbacks and passes each dispatched message to all of them.
 */
package app.channel.dispatch;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

import app.channel.response.ResponseCallback;

/** Hands each received message to every registered callback, in registration order. */
public class Dispatcher<T> {

    /**
     * The set ignores a duplicate add, and dispatch iterates a snapshot, so callbacks added or
     * removed mid-dispatch leave the current loop unchanged.
     */
    public final CopyOnWriteArraySet<ResponseCallback<T>> callbacks = new CopyOnWriteArraySet<>();

    public void addCallback(@NonNull ResponseCallback<T> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(@NonNull ResponseCallback<T> callback) {
        callbacks.remove(callback);
    }

    public void clear() {
        callbacks.clear();
    }

    public void dispatch(@NonNull T message) {
        // An exception thrown by one callback ends the loop and skips the callbacks after it.
        for (ResponseCallback<T> callback : callbacks) {
            callback.onResponse(message);
        }
    }
}
