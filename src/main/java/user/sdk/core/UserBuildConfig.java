/*
 * Compile-time build constants for a release build with debugging off, version code 1 and version
 * name 1.0.
 */
package user.sdk.core;

/**
 * 构建配置常量
 */
public final class UserBuildConfig {

    public final static boolean DEBUG = false;
    public final static String APP_ID = "tech.fenmeria.user";
    public final static String BUILD_TYPE = "release";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";
}
