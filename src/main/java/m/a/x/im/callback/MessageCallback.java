package m.a.x.im.callback;

import app.im.core.api.model.MessageEntity;

/**
 * Callback interface used for receiving a found message query result
 *
 * @param <T> the message entity base type
 */
public interface MessageCallback<T extends MessageEntity> {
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
