/*
 * Remembers whether the app has been run since install. The flag is read from package-named
 * preferences first, with a shared "autotrack" preferences file as a fallback.
 */
package device.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstInstallStore {

  public SharedPreferences appPrefs;
  public SharedPreferences packagePrefs;

  public FirstInstallStore(Context context) {
    appPrefs = context.getSharedPreferences("autotrack", Context.MODE_PRIVATE);
    packagePrefs = context.getSharedPreferences(packagePrefsName(context), Context.MODE_PRIVATE);
  }

  public boolean isFirstInstall() {
    // The package file wins once it holds the key. Otherwise the shared file is read, and if
    // neither has the key the result is true.
    return packagePrefs.contains("first_install")
        ? packagePrefs.getBoolean("first_install", true)
        : appPrefs.getBoolean("first_install", true);
  }

  public void markInstalled() {
    // Writes only to the package file. apply updates memory at once and writes to disk in the
    // background.
    packagePrefs.edit().putBoolean("first_install", false).apply();
  }

  private String packagePrefsName(Context context) {
    String packageName = context.getPackageName();
    // For example, "com.example.app" becomes "com_example_app_autotrack". A null package name
    // gives "null_autotrack".
    packageName = packageName != null ? packageName.replace(".", "_") : packageName;
    return packageName + "_" + "autotrack";
  }
}
