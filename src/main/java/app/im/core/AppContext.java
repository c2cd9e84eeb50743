/*
 * Holds the application Context and a debuggable flag in one instance created when the class
 * loads. setContext must run before getContext returns non-null and before isDebuggable can read
 * the debuggable flag from ApplicationInfo.
 */
package app.im.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppContext {
  public static final AppContext INSTANCE = new AppContext();
  public boolean debuggable;
  @SuppressLint("StaticFieldLeak")
  public volatile Context appContext;

  public static AppContext getInstance() {
    return INSTANCE;
  }

  public Context getContext() {
    return appContext;
  }
  public boolean isDebuggable() {
    // Only a true result is cached: while the flag is false, each call checks again, and with no
    // context set yet it returns false.
    if (!debuggable) {
      Context ctx = getContext();
      if (ctx != null) {
        ApplicationInfo applicationInfo = ctx.getApplicationInfo();
        if (applicationInfo != null) {
          this.debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
      }
    }
    return debuggable;
  }


  public void setContext(Context appContext) {
    this.appContext = appContext;
  }
}
