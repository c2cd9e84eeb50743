package app.push.executor;

import androidx.annotation.NonNull;

public interface Executor {

    /**
     * Asynchronous execute the task in sub thread
     */
    void submit(@NonNull final Runnable task);
}
