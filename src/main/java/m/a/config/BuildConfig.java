package m.a.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "example.timeconfig";

  public static final String BUILD_TYPE = "release";
}
