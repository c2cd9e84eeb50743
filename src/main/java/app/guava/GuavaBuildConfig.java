/*
 * Holds compile-time release build constants: debug off, application id, build type, version code
 * and name.
 */
package app.guava;

public final class GuavaBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.guava";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
