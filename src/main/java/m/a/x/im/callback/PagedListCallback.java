package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.BaseEntity;

/**
 * Callback interface used for receiving a paged list query result
 *
 * @param <T> the base object entity type
 */
public interface PagedListCallback<T extends BaseEntity<?>> {
    /**
     * Called when the result list changed
     *
     * @param list the new result list
     */
    void onResults(List<T> list);
}
