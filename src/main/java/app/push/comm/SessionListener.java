/*
 * Listener for session readiness and for delay notices given in milliseconds.
 */
package app.push.comm;

public interface SessionListener {

    void onReady();

    void onDelay(long delayMillis);
}
