/*
 * Single-method callback that receives an integer code and a message string.
 */
package app.auth.callback;

public interface CodeMessageCallback {
    void onCodeMessage(int code, String message);
}
