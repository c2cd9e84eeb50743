package app.lifecycle2;

/**
 * Listeners are notified on every activity start and stop, not only when the state changes.
 */
public interface ForegroundListener {


    /**
     * Called when the app has a started activity.
     */
    void onForeground();

    /**
     * Called when the app has no started activity.
     */
    void onBackground();

}
