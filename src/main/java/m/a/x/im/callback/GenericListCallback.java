package m.a.x.im.callback;

import java.util.List;

/**
 * Callback interface used for receiving a list query result
 *
 * @param <U> the data base type
 */
public interface GenericListCallback<U> {
    /**
     * Called when the method was performed successfully
     *
     * @param result the query result list
     */
    void onResults(List<U> result);

    /**
     * Called when the method failed to execute
     *
     * @param requestId request identifier
     * @param reason    error reason
     */
    void onFailure(int requestId, String reason);
}
