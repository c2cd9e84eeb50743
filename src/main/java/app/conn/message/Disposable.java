/*
 * Handle for cancelling work. cancel sets a volatile flag that isCancelled reads. Subclasses add
 * their own cancel behaviour and must call through to this one.
 */
package app.conn.message;

import androidx.annotation.CallSuper;

public abstract class Disposable {

  /**
   * Shared instance whose cancel only sets the flag.
   */
  public static final Disposable NOOP = new NoopDisposable();

  public volatile boolean cancelled = false;

  public static Disposable of(Runnable runnable) {
    return new RunnableDisposable(runnable);
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Overrides must call super.cancel() so isCancelled reports true.
   */
  @CallSuper
  public void cancel() {
    cancelled = true;
  }
}
