package m.a.x.im.callback;

import app.lib.im.api.entity.result.PagedEntity;

/**
 * Callback interface used for receiving a paged list query result
 *
 * @param <T> the page data base type
 */
public interface ResultCallback<T extends PagedEntity<?>> {
    /**
     * Called when the method was performed successfully
     *
     * @param data the query result data
     */
    void onResult(T data);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
