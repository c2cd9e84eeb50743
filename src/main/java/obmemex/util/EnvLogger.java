/*
 * Writes log lines under the single "ObmeMex" tag. logTagged keeps a caller's tag by putting it in
 * front of the message as "[tag]: msg", and logs at warning level.
 */
package obmemex.util;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import app.log.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnvLogger {
  public static final String tag = "ObmeMex";

  public static void logTagged(@NonNull String tag, @NonNull String msg) {
    Logger.w(EnvLogger.tag, String.format("[%s]: %s", tag, msg));
  }

  public static void logError(@NonNull String msg) {
    Logger.e(tag, msg);
  }

  public static void logInfo(@NonNull String msg) {
    Logger.i(tag, msg);
  }

}
