/*
 * Forwards Android activity lifecycle callbacks to every listener registered on an ActivityHelper.
 * It also records the created activity and keeps ActivityHelper.activityCount as the number of
 * started but not yet stopped activities.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

  public final ActivityHelper helper;

  public ActivityLifecycleListener(ActivityHelper helper) {
    this.helper = helper;
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // The reference is stored before listeners run, so getCurrentActivity already returns the new
    // activity inside their onCreated.
    ActivityHelper.setCurrentActivityRef(helper, new WeakReference(activity));
    // The values view of a ConcurrentHashMap is weakly consistent, so listeners added or removed
    // during dispatch do not throw. A listener that throws skips the listeners after it.
    for (Object listener : ActivityHelper.getListeners(helper).values()) {
      ((ActivityHelper.ActivityStateListener) listener).onCreated(activity);
    }
  }

  @Override public void onActivityStarted(Activity activity) {
    for (Object listener : ActivityHelper.getListeners(helper).values()) {
      ((ActivityHelper.ActivityStateListener) listener).onStarted(activity);
    }
    // The count rises only after the listeners run. Listeners in onStarted therefore see the count
    // without this activity, for example 0 for the first activity.
    ActivityHelper.activityCount++;
  }

  @Override public void onActivityResumed(Activity activity) {
    for (Object listener : ActivityHelper.getListeners(helper).values()) {
      ((ActivityHelper.ActivityStateListener) listener).onResumed(activity);
    }
  }

  @Override public void onActivityPaused(Activity activity) {
    for (Object listener : ActivityHelper.getListeners(helper).values()) {
      ((ActivityHelper.ActivityStateListener) listener).onPaused(activity);
    }
  }

  @Override public void onActivityStopped(Activity activity) {
    // The count drops before the listeners run, so listeners in onStopped already see it without
    // this activity.
    ActivityHelper.activityCount--;
    for (Object listener : ActivityHelper.getListeners(helper).values()) {
      ((ActivityHelper.ActivityStateListener) listener).onStopped(activity);
    }
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override public void onActivityDestroyed(Activity activity) {
    for (Object listener : ActivityHelper.getListeners(helper).values()) {
      ((ActivityHelper.ActivityStateListener) listener).onDestroyed(activity);
    }
  }
}
