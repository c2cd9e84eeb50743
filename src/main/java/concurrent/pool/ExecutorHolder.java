/*
 * Holds the shared IO pool, computation pool and light work thread as suppliers, each built by
 * passing its supplier through Suppliers.a and then Suppliers.b.
 */
package concurrent.pool;

import android.os.HandlerThread;

import java.util.function.Supplier;
import tech.fenmeria.base.utils.guava.Suppliers;

public class ExecutorHolder {

  public  static final Supplier<MonitoredThreadPool> IO_POOL =
      Suppliers.b(Suppliers.a(new IoThreadPoolSupplier()));

  public static final Supplier<MonitoredThreadPool> COMPUTATION_POOL =
      Suppliers.b(Suppliers.a(new ComputationThreadPoolSupplier()));

  public static final Supplier<HandlerThread> LIGHT_WORK_THREAD =
      Suppliers.b(Suppliers.a(new LightWorkThreadSupplier()));

  /**
   * Lowers the calling thread to background priority. A failure is swallowed and leaves the
   * priority unchanged.
   */
  public static void setBackgroundPriority() {
    try {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    } catch (Throwable ignore) {
    }
  }
}
