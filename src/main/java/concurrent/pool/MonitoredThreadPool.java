/*
 * A ThreadPoolExecutor that reports every task run to registered ThreadPoolListeners. The pool's
 * own hooks fire on the worker thread just before and just after each task, and each hook calls
 * every listener in registration order. The listener list may change from any thread while tasks
 * run.
 */
package concurrent.pool;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that monitor and report task execution status.
 */
public class MonitoredThreadPool extends ThreadPoolExecutor {

  /**
   * CopyOnWriteArrayList iterates over a snapshot, so adding or removing a listener during a
   * dispatch does not throw and only affects later dispatches.
   */
  public final List<ThreadPoolListener> listeners = new CopyOnWriteArrayList<>();

  public MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
  }

  public MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }

  public MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
  }

  public MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                             RejectedExecutionHandler handler) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
  }

  public void addListener(@NonNull ThreadPoolListener listener) {
    this.listeners.add(listener);
  }

  public void removeListener(@NonNull ThreadPoolListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Runs on the worker thread that is about to run r. If a listener throws here,
   * ThreadPoolExecutor does not run the task and the worker thread ends.
   */
  @Override public void beforeExecute(Thread t, Runnable r) {
    super.beforeExecute(t, r);
    for (ThreadPoolListener listener : this.listeners) {
      listener.onBeforeExecute(t, r);
    }
  }

  @Override
  public void afterExecute(Runnable r, Throwable t) {
    super.afterExecute(r, t);
    for (ThreadPoolListener listener : this.listeners) {
      listener.onAfterExecute(r, t);
    }
  }


  /**
   * Callbacks run on pool worker threads, one pair for each task.
   */
  public interface ThreadPoolListener {
    void onBeforeExecute(Thread t, Runnable r);

    void onAfterExecute(Runnable r, Throwable t);
  }
}
