/*
 * Builds threads whose names end in a per-factory sequence number starting at 1.
 */
package concurrent.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncThreadFactory implements ThreadFactory {
  public final AtomicInteger threadNumber = new AtomicInteger(1);

  @Override
  public Thread newThread(Runnable runnable) {
    // getAndIncrement is atomic, so concurrent calls still get distinct numbers such as #1, #2,
    // #3.
    return new Thread(runnable, "InkeAsyncTask #" + threadNumber.getAndIncrement());
  }
}
