/*
 * Supplies a new IO pool from ThreadPools.newDefaultPool, whose threads come from an
 * InkeThreadFactory set to background priority.
 */
package concurrent.pool;

import android.os.Process;

import tech.fenmeria.base.utils.concurrent.InkeThreadFactory;

import java.util.function.Supplier;

public class IoThreadPoolSupplier implements Supplier<MonitoredThreadPool> {
  @Override public MonitoredThreadPool get() {
    return ThreadPools.newDefaultPool(new InkeThreadFactory("IoThreadPool-", Process.THREAD_PRIORITY_BACKGROUND, false));
  }
}
