package m.a.x.im.callback;

import app.im.core.api.model.ConversationBase;

/**
 * Callback interface used for receiving a found conversation query result
 *
 * @param <T> the conversation object base type
 */
public interface SingleMessageCallback<T extends ConversationBase> {
    /**
     * Called when the method was performed successfully
     *
     * @param conversation the query result data
     */
    void onResult(T conversation);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
