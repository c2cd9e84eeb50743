/*
 * Makes threads for an executor, named with one prefix and a number counted from 1, each set to
 * daemon or not. Every task is wrapped in a PriorityRunnable that is handed this factory.
 */
package tech.fenmeria.base.utils.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import concurrent.pool.PriorityRunnable;

/**
 * Threads named prefix + number, each running its task at the given Android thread priority.
 */
public class InkeThreadFactory implements ThreadFactory {
    public final String mPrefix;
    public final int mThreadPriority;
    public final boolean mDaemon;
    private final AtomicInteger count = new AtomicInteger(1);

    public InkeThreadFactory(String prefix, int threadPriority, boolean daemon) {
        this.mPrefix = prefix;
        this.mThreadPriority = threadPriority;
        this.mDaemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // With prefix "io-" the threads are named io-1, io-2 and so on; the atomic counter keeps
        // names distinct when threads are made concurrently.
        Thread thread = new Thread(new PriorityRunnable(this, runnable), mPrefix + count.getAndIncrement());
        thread.setDaemon(mDaemon);
        return thread;
    }
}
