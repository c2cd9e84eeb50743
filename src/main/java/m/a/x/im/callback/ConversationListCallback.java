package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.ConversationBase;

/**
 * Callback interface used for receiving a conversation list query result
 *
 * @param <T> the conversation object type
 */
public interface ConversationListCallback<T extends ConversationBase> {
    /**
     * Called when the method was performed successfully
     *
     * @param list    the query result data list
     * @param hasMore indicates there are still some related query results left
     */
    void onListResult(List<T> list, boolean hasMore);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
