package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.ConversationBase;

/**
 * Callback interface used for receiving a list query result
 *
 * @param <T> the conversation object base type
 */
public interface ListErrorCallback<T extends ConversationBase> {

    /**
     * Called when the method was performed successfully
     *
     * @param result the query result data
     */
    void onResults(List<T> result);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
