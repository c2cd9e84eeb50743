package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.ConversationBase;

/**
 * Callback interface used for receiving a list only query result
 *
 * @param <T> the result data base type
 */
public interface ListOnlyCallback<T extends ConversationBase<?, ?>> {
    /**
     * Called when the method was performed successfully
     *
     * @param result the query result data list
     */
    void onResults(List<T> result);
}
