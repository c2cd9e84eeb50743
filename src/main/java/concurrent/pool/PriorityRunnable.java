/*
 * Wraps a task so that it runs at the priority held by an InkeThreadFactory.
 */
package concurrent.pool;

import android.os.Process;

import tech.fenmeria.base.utils.concurrent.InkeThreadFactory;

/**
 * A attachable Runnable that attach a priority to the thread
 *
 */
@SuppressWarnings("WeakerAccess")
public class PriorityRunnable implements Runnable {
  public final Runnable delegate;
  public final InkeThreadFactory factory;

  public PriorityRunnable(InkeThreadFactory factory, Runnable delegate) {
    this.factory = factory;
    this.delegate = delegate;
  }

  @Override public void run() {

    try {
      // A failure to set the priority is ignored and the task still runs. The priority is not
      // restored afterwards, so a reused pool thread keeps it.
      Process.setThreadPriority(factory.mThreadPriority);
    } catch (Throwable ignore) {
    }

    delegate.run();
  }
}
