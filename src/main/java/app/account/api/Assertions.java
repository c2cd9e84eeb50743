package app.account.api;

/**
 * Marks the span of a logout: from onLogoutStart until onLogoutEnd the stored session is being
 * cleared.
 */
public final class Assertions {

    private static final Assertions INSTANCE = new Assertions();

    private volatile boolean loggingOut;

    public static Assertions getInstance() {
        return INSTANCE;
    }

    public void onLogoutStart() {
        loggingOut = true;
    }

    public void onLogoutEnd() {
        loggingOut = false;
    }
}
