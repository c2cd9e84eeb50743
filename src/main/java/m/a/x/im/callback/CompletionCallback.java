package m.a.x.im.callback;

/**
 * Default operation callback interface
 */
public interface CompletionCallback {
    /**
     * Method execution was successful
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
