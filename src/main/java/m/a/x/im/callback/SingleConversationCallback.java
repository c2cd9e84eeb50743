package m.a.x.im.callback;

import app.im.core.api.model.MsgStatusEntity;

/**
 * Callback interface used for receiving a found message status query result
 */
public interface SingleConversationCallback {
    /**
     * Called when the method was performed successfully
     *
     * @param result the query result data
     */
    void onResult(MsgStatusEntity result);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
