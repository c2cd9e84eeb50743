/*
 * Forwards Android activity lifecycle callbacks to a ForegroundMonitor so it can tell foreground
 * from background. Create, start and resume record the activity as current. Start and stop adjust
 * the started-activity count, flip the background flag when the count crosses zero, and then
 * notify the listeners.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  public final ForegroundMonitor monitor;

  public ActivityLifecycleTracker(ForegroundMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    monitor.setCurrentActivity(new WeakReference<>(activity));
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    monitor.setCurrentActivity(new WeakReference<>(activity));
    // The flag is cleared before the increment, so the first start after the count has reached
    // zero or below moves the app to foreground.
    if (monitor.getActivityCount() <= 0) {
      monitor.setBackground(false);
    }
    monitor.incrementActivityCount();
    monitor.notifyListeners();
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    monitor.setCurrentActivity(new WeakReference<>(activity));
  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {

  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    // The decrement comes first, so stopping the last started activity (count 1 to 0) marks
    // background before listeners are told.
    monitor.decrementActivityCount();
    if (monitor.getActivityCount() <= 0) {
      monitor.setBackground(true);
    }
    monitor.notifyListeners();
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {

  }
}
