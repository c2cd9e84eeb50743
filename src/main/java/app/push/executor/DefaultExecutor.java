/*
 * Runs each submitted task asynchronously on a fixed pool of three threads, which each instance
 * creates once in its constructor.
 */
package app.push.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutor implements Executor {

    private final ExecutorService pool;

    public DefaultExecutor() {
        pool = Executors.newFixedThreadPool(3);
    }

    @Override
    public void submit(Runnable task) {
        this.pool.submit(task);
    }
}
