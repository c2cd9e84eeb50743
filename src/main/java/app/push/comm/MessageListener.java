/*
 * Single-method callback receiving one message string.
 */
package app.push.comm;

public interface MessageListener {

    void onMessage(String message);
}
