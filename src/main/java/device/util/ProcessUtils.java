/*
 * Finds the current process name and uses it to tell whether this is the app's main process. It
 * first asks the platform, then falls back to reading /proc/self/cmdline.
 */
package device.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public class ProcessUtils {

  /**
   * An empty or null platform answer leads to reading /proc. The result is null only if both
   * sources fail.
   */
  @Nullable public static String getProcessName(@NonNull Context context) {
    String processName = getProcessNameCompat(context);
    if (!TextUtils.isEmpty(processName)) {
      return processName;
    }
    return readProcessNameFromProc();
  }

  @SuppressLint({ "PrivateApi", "DiscouragedPrivateApi" })
  public static String getProcessNameCompat(Context context) {
    // API 28 and later have a public getter. Earlier versions reach
    // ActivityThread.currentProcessName through reflection and return null on any failure or a
    // non-text result.
    if (Build.VERSION.SDK_INT >= 28) {
      return Application.getProcessName();
    } else {
      // Using reflection since ActivityThread is an internal API
      try {
        Class<?> activityThread = Class.forName("android.app.ActivityThread", true, Application.class.getClassLoader());
        Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
        getProcessName.setAccessible(true);
        Object cpn = getProcessName.invoke(null);
        if (cpn instanceof CharSequence) return cpn.toString();
        return null;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  public static String readProcessNameFromProc() {
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream("/proc/self/cmdline");
      byte[] buffer = new byte[256];
      int len = 0;
      int b;
      // cmdline separates its arguments with NUL bytes, so reading stops at the first 0 byte, at
      // end of file (-1), or after 256 bytes. Only the process name is kept.
      while ((b = inputStream.read()) > 0 && len < buffer.length) {
        buffer[len++] = (byte) b;
      }
      // An empty file, or a leading NUL, gives null.
      if (len > 0) {
        return new String(buffer, 0, len, Charset.forName("UTF-8"));
      }
    } catch (Throwable t) {
      t.printStackTrace();
    } finally {
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  public static boolean isMainProcess(Context context) {
    String packageName = context.getPackageName();
    String processName = getProcessName(context);
    // The main process is named after the package. For example, a process "com.example.app:push"
    // does not match "com.example.app", and neither does a null name.
    return TextUtils.equals(packageName, processName);
  }
}
