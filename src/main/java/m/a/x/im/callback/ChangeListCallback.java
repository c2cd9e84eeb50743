package m.a.x.im.callback;

import java.util.List;

import app.im.core.api.model.ConversationBase;

/**
 * Callback interface for calling back when conversation list changes
 *
 * @param <T> the conversation object base type
 */
public interface ChangeListCallback<T extends ConversationBase> {
    /**
     * Called when changes occurred
     *
     * @param list the conversation list contains all changes
     */
    void onChanges(List<T> list);
}
