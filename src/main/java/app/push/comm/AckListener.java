/*
 * Callback pair reporting per-message acknowledgment success or failure by message id.
 */
package app.push.comm;

public interface AckListener {

    void onAck(String messageId);

    void onError(String messageId);
}
