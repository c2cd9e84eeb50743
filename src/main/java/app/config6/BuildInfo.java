/*
 * Compile-time constants for a release build with debugging off, version code 1 and name 1.0.
 */
package app.config6;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String MODULE_NAME = "tech.fenmeria.guava";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
