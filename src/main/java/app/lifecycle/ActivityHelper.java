/*
 * Tracks activities through one shared ActivityHelper. init registers an
 * ActivityLifecycleListener, which keeps the latest created activity in a weak reference and
 * forwards each lifecycle callback to the named listeners stored here.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import device.util.AutoTrackLogger;

public class ActivityHelper {

  public static final ActivityHelper INSTANCE = new ActivityHelper();
  /**
   * 弱引用，缓存当前运行的Activity对象
   */
  public WeakReference<Activity> currentActivity;
  public boolean enabled = true;
  public ConcurrentHashMap<String, ActivityStateListener> listeners = new ConcurrentHashMap<>();
  public static int activityCount = 0;

  public static ActivityHelper getInstance() {
    return INSTANCE;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Callbacks are registered only for an Application context; any other Context is silently
   * ignored. Each call registers another listener, so calling it twice delivers every event twice.
   */
  public void init(Context context) {
    AutoTrackLogger.info("AutoTrack ActivityHelper init");
    if (context instanceof Application) {
      ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }
  }

  /**
   * 获取APP当前显示的Activity
   */
  public Activity getCurrentActivity() {
    // Returns null before any activity is created, or after that activity has been garbage
    // collected.
    if (currentActivity == null || currentActivity.get() == null) {
      return null;
    }
    return currentActivity.get();
  }

  public static WeakReference setCurrentActivityRef(ActivityHelper helper,
      WeakReference activity) {
    helper.currentActivity = activity;
    return activity;
  }

  public static ConcurrentHashMap getListeners(ActivityHelper helper) {
    return helper.listeners;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Keyed by name, so reusing a name replaces the earlier listener; a null name or listener makes
   * ConcurrentHashMap throw NullPointerException.
   */
  public void addListener(String name, ActivityStateListener listener) {
    listeners.put(name, listener);
  }

  public void  removeListener(String name) {
    listeners.remove(name);
  }

  public interface ActivityStateListener {

    void onCreated(Activity activity);

    void onStarted(Activity activity);

    void onStopped(Activity activity);

    void onResumed(Activity activity);

    void onDestroyed(Activity activity);

    void onPaused(Activity activity);
  }
}
