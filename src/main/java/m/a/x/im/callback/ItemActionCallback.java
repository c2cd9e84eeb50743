package m.a.x.im.callback;

import androidx.annotation.NonNull;

import app.im.core.api.model.BaseEntity;

/**
 * Callback interface used for receiving a single result
 *
 * @param <T> the base object entity type
 */
public interface ItemActionCallback<T extends BaseEntity<?>> {
    /**
     * Called when the method was performed successfully
     *
     * @param response the query result data
     */
    void onResult(T response);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     * @param entity    no-null entity result
     */
    void onFailureWithItem(int requestId, String reason, @NonNull T entity);

    /**
     * Called when the current method want update an origin one
     *
     * @param response the query result data
     */
    void onUpdate(T response);
}
