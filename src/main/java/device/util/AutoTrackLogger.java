/*
 * Thin wrappers over android.util.Log. Most methods use the fixed tag AutoTrack, logInfo and
 * logError take their own tag, and logException prints the stack trace to standard error.
 */
package device.util;

import android.util.Log;

public class AutoTrackLogger {
  private static final String TAG = "AutoTrack";

  public static void verbose(String s) {
    Log.v(TAG, s);
  }

  public static void debug(String s) {
    Log.d(TAG, s);
  }

  /**
   * Log info message for custom log tag.
   */
  public static void logInfo(String tag, String s) {
    Log.i(tag, s);
  }

  public static void logError(String tag, String s) {
    Log.e(tag, s);
  }

  public static void logException(Exception e) {
    e.printStackTrace();
  }

  public static void info(String s) {
    Log.i(TAG, s);
  }

  public static void warn(String s) {
    Log.w(TAG, s);
  }

  public static void error(String s) {
    Log.e(TAG, s);
  }
}
