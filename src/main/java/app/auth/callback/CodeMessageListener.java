/*
 * Listener interface with one method receiving a code and a message.
 */
package app.auth.callback;

public interface CodeMessageListener {
    void onCodeMessage(int code, String message);
}
