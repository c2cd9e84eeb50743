package m.a.x.im.callback;

/**
 * Basic operation callback interface
 */
public interface OperationCallback {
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
