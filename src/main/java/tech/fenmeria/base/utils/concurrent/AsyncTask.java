package tech.fenmeria.base.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import concurrent.pool.CompletionRunnable;

/**
 * Work run off the main thread whose result is handed to the main thread, as Android's AsyncTask
 * does: {@link #doInBackground} on a worker, {@link #onPostExecute} on the main thread.
 */
public abstract class AsyncTask<Params, Result> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    public abstract Result doInBackground(Params[] params);

    public void onPostExecute(Result result) {
    }

    public static AtomicBoolean getTaskInvoked(AsyncTask<?, ?> task) {
        return task.taskInvoked;
    }

    /** Hands [result] to the task's onPostExecute on the main thread. */
    @SuppressWarnings("unchecked")
    public static void postResult(AsyncTask task, Object result) {
        MAIN.post(() -> task.onPostExecute(result));
    }

    /** The background step of a task, with the parameters it was started with. */
    public abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] params;

        public WorkerCallable(Params[] params) {
            this.params = params;
        }
    }

    /** Runs its tasks one after another on [executor], in the order they came. */
    public static class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        private final Executor executor;
        private Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
        }

        @Override
        public synchronized void execute(Runnable runnable) {
            tasks.offer(new CompletionRunnable(this, runnable));
            if (active == null) {
                scheduleNext();
            }
        }

        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }
}
