package m.a.x.im.callback;

/**
 * Callback interface used for receiving a status code
 */
public interface StatusCallback {
    /**
     * Called with the resulting status code
     *
     * @param state status code
     */
    void onError(int state);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
