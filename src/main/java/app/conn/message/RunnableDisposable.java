/*
 * Disposable that runs a task when cancelled.
 */
package app.conn.message;

public class RunnableDisposable extends Disposable {

  public final Runnable task;

  public RunnableDisposable(Runnable task) {
    this.task = task;
  }

  @Override
  public void cancel() {
    // The flag is set before the task runs, and each call to cancel runs the task again.
    super.cancel();
    task.run();
  }
}
