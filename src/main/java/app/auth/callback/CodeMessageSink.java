/*
 * Single-method sink that receives an integer code and a text message.
 */
package app.auth.callback;

public interface CodeMessageSink {
    void onCodeMessage(int code, String message);
}
