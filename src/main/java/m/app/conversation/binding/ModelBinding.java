/*
 * Pairs a conversation model class with the list callback that serves as its data source, so the
 * two travel together as one value.
 */
package m.app.conversation.binding;

import m.a.x.im.callback.ListOnlyCallback;
import app.im.core.api.model.ConversationBase;

public class ModelBinding<T extends ConversationBase<?, ?>> {

    public Class<T> modelClass;
    public ListOnlyCallback<T> dao;

    public ModelBinding(Class<T> modelClass, ListOnlyCallback<T> dao) {
        this.modelClass = modelClass;
        this.dao = dao;
    }
}
