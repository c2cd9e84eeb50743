/*
 * Runs an AsyncTask's background work on a worker thread, then hands the result back through
 * AsyncTask.postResult.
 */
package concurrent.pool;

import android.os.Binder;
import android.os.Process;

import tech.fenmeria.base.utils.concurrent.AsyncTask;

public class TaskCallable extends AsyncTask.WorkerCallable {
  public final AsyncTask task;

  public TaskCallable(AsyncTask task) {
    super(null);
    this.task = task;
  }

  @Override
  public Object call() throws Exception {
    // Marks the task as invoked before doing any work.
    AsyncTask.getTaskInvoked(this.task).set(Boolean.valueOf(true));
    try {
      // 10 is the value of Process.THREAD_PRIORITY_BACKGROUND. An exception from setting it is
      // ignored.
      Process.setThreadPriority(10);
    } catch (Exception ignore) {
    }
    // If doInBackground throws, the exception leaves call and postResult is skipped.
    Object result = this.task.doInBackground(this.params);
    Binder.flushPendingCommands();
    AsyncTask.postResult(this.task, result);
    return result;
  }
}
