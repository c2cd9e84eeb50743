package m.a.x.im.callback;

/**
 * Basic action event callback interface
 */
public interface ActionListener {
    /**
     * Called when the action was performed successfully
     */
    void onSuccess();

    /**
     * Called when the action failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
