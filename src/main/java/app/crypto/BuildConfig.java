package app.crypto;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.requestcipher";
    public static final String BUILD_TYPE = "release";
}
