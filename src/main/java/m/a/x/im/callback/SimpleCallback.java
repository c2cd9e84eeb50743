package m.a.x.im.callback;

/**
 * Basic callback interface not bound with any object or message type
 */
public interface SimpleCallback {
    /**
     * Called when the method was performed successfully
     */
    void onSuccess();

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
