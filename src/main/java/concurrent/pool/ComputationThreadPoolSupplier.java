/*
 * Supplies a new fixed-size computation pool with one thread per available processor, using
 * background-priority threads from InkeThreadFactory.
 */
package concurrent.pool;

import android.os.Process;

import tech.fenmeria.base.utils.concurrent.InkeThreadFactory;

import java.util.function.Supplier;

public class ComputationThreadPoolSupplier implements Supplier<MonitoredThreadPool> {
  @Override public MonitoredThreadPool get() {
    return ThreadPools.newFixedPool(ThreadPools.cpuCount, new InkeThreadFactory("ComputationThreadPool-",
        Process.THREAD_PRIORITY_BACKGROUND, false));
  }
}
