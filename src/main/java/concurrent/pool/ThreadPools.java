/*
 * Sizes thread pools from the processor count, which is read once when the class loads.
 */
package concurrent.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
  public static final int cpuCount = Runtime.getRuntime().availableProcessors();
  /**
   * For example, 8 processors give a maximum of 17 threads.
   */
  public static final int maxPoolSize = cpuCount * 2 + 1;
  public static final long keepAliveSeconds = 30L;

  public static MonitoredThreadPool newFixedPool(int poolSize, ThreadFactory factory) {
    // Core and maximum size are both poolSize, and tasks beyond that wait in an unbounded queue.
    return new MonitoredThreadPool(poolSize, poolSize, keepAliveSeconds, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), factory);
  }

  public static MonitoredThreadPool newDefaultPool(ThreadFactory factory) {
    // Idle threads are kept for a thirty-minute keep-alive.
    return new MonitoredThreadPool(cpuCount, maxPoolSize, keepAliveSeconds, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), factory);
  }
}
