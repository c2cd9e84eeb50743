package app.serviceinfo.config;

/**
 * The Service Info Key that used to encrypt the cached service info.
 */
public class ServiceInfoConstants {
    /**
     * Secret key that used to encrypt data when write serviceinfo model into storage.
     */
    public static final String DEFAULT_KEY = "";

    /**
     * Initial Vector used together with {@link #DEFAULT_KEY}.
     */
    public static final String DEFAULT_IV = "";
}
