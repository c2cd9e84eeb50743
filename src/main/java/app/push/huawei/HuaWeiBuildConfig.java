/*
 * Compile-time constants giving this module's package name, release build type and version, with
 * debug switched off.
 */
package app.push.huawei;

public final class HuaWeiBuildConfig {
    public static final String PACKAGE_NAME="tech.fenmeria.comm.push.platform.huawei";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
