/*
 * Holds the app's foreground/background state and the most recent activity, and broadcasts the
 * state to registered listeners. init registers an ActivityLifecycleTracker with the Application.
 * That tracker drives the package-private setters and notifyListeners, while callers read the
 * state and add listeners. The started-activity count is static, so all instances share it. The
 * background flag and current activity belong to each instance, usually INSTANCE.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArraySet;

public class ForegroundMonitor {

  public Application application;

  public static int activityCount = 0;
  /**
   * 是否在后台的标记位
   */
  public boolean background = true;
  /**
   * 最近一次创建、启动或恢复的Activity
   */
  public volatile WeakReference<Activity> currentActivity;
  public final CopyOnWriteArraySet<ForegroundListener> listeners = new CopyOnWriteArraySet<>();
  public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

  public static ForegroundMonitor getInstance() {
    return INSTANCE;
  }

  /**
   * @param app if app is null, will use reflect, get current application object.
   */
  public void init(@Nullable Application app) {
    // A non-null application means callbacks are already registered. Returning here keeps a second
    // call from adding a second tracker, which would count every start and stop twice.
    if (application != null) {
      return;
    }

    if (app == null) {
      app = findCurrentApplication();
    }
    // If neither the argument nor the reflective lookup gives an Application, nothing is
    // registered, and a later init call can try again.
    if (app == null) {
      return;
    }
    application = app;
    application.registerActivityLifecycleCallbacks(createLifecycleCallbacks());
  }

  @NonNull
  private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
    return new ActivityLifecycleTracker(this);
  }

  void notifyListeners() {
    dispatchListeners();
  }

  public void addListener(@NonNull ForegroundListener listener) {
    if (listener != null) {
      listeners.add(listener);
      // A new listener immediately receives the current state, so it need not wait for the next
      // activity start or stop.
      if (isBackground()) {
        listener.onBackground();
      } else {
        listener.onForeground();
      }
    }
  }

  public void removeListener(@NonNull ForegroundListener listener) {
    listeners.remove(listener);
  }

  void setBackground(boolean background) {
    this.background = background;
  }

  static void incrementActivityCount() {
    activityCount++;
  }

  static void decrementActivityCount() {
    activityCount--;
  }

  void setCurrentActivity(WeakReference<Activity> currentActivity) {
    this.currentActivity = currentActivity;
  }

  public boolean isBackground() {
    return background;
  }

  public boolean isForeground() {
    return !background;
  }

  public static int getActivityCount() {
    return activityCount;
  }

  @Nullable
  public Activity getCurrentActivity() {
    return currentActivity == null ? null : currentActivity.get();
  }

  /**
   * Each listener gets the callback that matches the flag at dispatch time, on every start and
   * stop, even when the state did not change. The copy-on-write set lets listeners be added or
   * removed during the loop.
   */
  private void dispatchListeners() {
    for (ForegroundListener listener : listeners) {
      if (listener != null) {
        if (isBackground()) {
          listener.onBackground();
        } else {
          listener.onForeground();
        }
      }
    }
  }

  /**
   * @return current application
   */
  @Nullable
  private Application findCurrentApplication() {
    try {
      // Calls ActivityThread.currentApplication() by reflection. Any failure is printed and gives
      // null.
      final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
      final Method method = activityThreadClass.getMethod("currentApplication");
      return (Application) method.invoke(null, (Object[]) null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
