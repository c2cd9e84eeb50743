/*
 * Wraps a task for AsyncTask.SerialExecutor so that finishing it starts the next queued task.
 */
package concurrent.pool;

import tech.fenmeria.base.utils.concurrent.AsyncTask;

/**
 * A executable runnable that signals when finished somewhere
 *
 */
@SuppressWarnings("WeakerAccess")
public class CompletionRunnable implements Runnable {
    public final Runnable delegate;
    public final AsyncTask.SerialExecutor owner;

    public CompletionRunnable(AsyncTask.SerialExecutor owner, Runnable delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        try {
            delegate.run();
        } finally {
            // Runs in finally, so the serial queue advances even when the delegate throws;
            // otherwise every later task would stall.
            owner.scheduleNext();
        }
    }
}
