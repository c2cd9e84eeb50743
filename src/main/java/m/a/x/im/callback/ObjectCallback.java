package m.a.x.im.callback;

import app.lib.im.api.entity.result.ObjectEntity;

/**
 * Callback interface used for receiving a found object query result
 *
 * @param <T> the object entity base type
 */
public interface ObjectCallback<T extends ObjectEntity> {
    /**
     * Called when the method was performed successfully
     *
     * @param entity the query result data
     */
    void onResult(T entity);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
