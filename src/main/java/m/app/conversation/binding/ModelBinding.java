package m.app.conversation.binding;

import m.a.x.im.callback.ListOnlyCallback;
import lib.common.im.model.conversation.ConversationBase;

public class ModelBinding<T extends ConversationBase<?, ?>> {

    public Class<T> modelClass;
    public ListOnlyCallback<T> dao;

    public ModelBinding(Class<T> modelClass, ListOnlyCallback<T> dao2) {
        this.modelClass = modelClass;
        this.dao = dao2;
    }
}
