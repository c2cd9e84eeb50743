/*
 * Compile-time build constants for the OPPO push module: debug flag, platform package, build type,
 * schema and version name.
 */
package app.push.oppo;

public final class OppoBuildConfig {
  public static final boolean debug = false;
  public static final String platformPackage = "tech.fenmeria.comm.push.platform.oppo";
  public static final String buildType = "release";
  public static final int schemaVersion = 1;
  public static final String versionName = "1.0";
}
