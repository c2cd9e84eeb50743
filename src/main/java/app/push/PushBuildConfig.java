/*
 * Compile-time constants describing the library build; the debug flag parses the literal "false",
 * so it is always false.
 */
package app.push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class PushBuildConfig {
  public static final String libraryPackageName = "com.example.pushsdk";
  public static final String buildType = "release";
  public static final boolean debug = Boolean.parseBoolean("false");
  public static final int versionCode = 1;
  public static final String versionName = "1.0";

}
