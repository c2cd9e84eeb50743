package concurrent.pool;

import android.os.HandlerThread;
import android.os.Process;

import java.util.function.Supplier;

/**
 * 轻度工作线程
 *
 */
public class LightWorkThreadSupplier implements Supplier<HandlerThread> {
  /**
   * Each call creates a new background-priority HandlerThread and starts it before returning, so
   * its Looper is ready for a Handler.
   */
  @Override public HandlerThread get() {
    HandlerThread workThread = new HandlerThread("LightWorkBgThread", Process.THREAD_PRIORITY_BACKGROUND);
    workThread.start();
    return workThread;
  }
}
