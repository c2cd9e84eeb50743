package app.connect;

/** Build configuration. */
public final class BuildInfo {
    /** True if this build is configured in debug mode. */
    public static final boolean DEBUG = false;

    /** Application ID. */
    public static final String APPLICATION_ID = "com.example.connect";

    /** Build type. */
    public static final String BUILD_TYPE = "release";

    /** Version name of the build. */
    public static final String VERSION_NAME = "1.0";

    /** Version code of the build. */
    public static final int VERSION_CODE = 1;
}
