/*
 * Forwards three calls to a_2.a() and returns its string for getSdkVersion; it keeps no state and
 * does not touch FenroniaManager or its client.
 */
package app.fenronia;

import android.content.Context;

import androidx.annotation.NonNull;

import d.m.a.a_2;

public class FenroniaWrapper {
  public static final FenroniaWrapper INSTANCE = new FenroniaWrapper();

  public static FenroniaWrapper getInstance() {
    return INSTANCE;
  }

  public String getSdkVersion(@NonNull Context context) {
    return a_2.a().c(context);
  }

  public void setDebugMode(boolean isDebugMode) {
    a_2.a().i(isDebugMode);
  }

  public void preInit(@NonNull Context context) {
    a_2.a().a(context);
  }
}
