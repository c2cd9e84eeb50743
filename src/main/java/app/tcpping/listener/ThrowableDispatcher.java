/*
 * Fans each pipeline error out to registered ThrowableListeners; ConnHandler calls onError after
 * the state listeners hear the exception.
 */
package app.tcpping.listener;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ThrowableDispatcher implements ThrowableListener {

    public final CopyOnWriteArraySet<ThrowableListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(@NonNull ThrowableListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull ThrowableListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onError(Throwable cause) {
        // Iterates a snapshot in insertion order and skips null entries; the set has already
        // refused duplicates.
        for (ThrowableListener i : listeners) {
            if (i != null) {
                i.onError(cause);
            }
        }
    }

}
