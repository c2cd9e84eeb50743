/*
 * Filter predicate for an untyped stream. The raw call casts each item to ConversationBase and
 * passes it only when it is not null.
 */
package app.chat.store;

import app.im.core.api.model.ConversationBase;

@SuppressWarnings("rawtypes")
public class NonNullFunc implements rx.functions.Func1 {

    public final ImStorage dataManager;

    public NonNullFunc(ImStorage dataManager) {
        this.dataManager = dataManager;
    }

    public Boolean call(ConversationBase conversation) {
        return conversation != null;
    }

    @Override
    public Object call(Object o) {
        return call((ConversationBase) o);
    }
}
