package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.BaseEntity;

/**
 * Callback interface used for receiving a list query results
 *
 * @param <T> the base entity type
 */
public interface MessageListCallback<T extends BaseEntity<?>> {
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
