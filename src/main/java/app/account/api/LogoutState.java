package app.account.api;

/**
 * Marks the span of a logout: from onLogoutStart until onLogoutEnd the stored session is being
 * cleared.
 */
public final class LogoutState {

    private static final LogoutState INSTANCE = new LogoutState();

    private volatile boolean loggingOut;

    public static LogoutState getInstance() {
        return INSTANCE;
    }

    public void onLogoutStart() {
        loggingOut = true;
    }

    public void onLogoutEnd() {
        loggingOut = false;
    }
}
