package app.chat.store;

import im.client.app.api.message.ConversationBase;

@SuppressWarnings("rawtypes")
public class NonNullFunc implements l.d.A {

    public final DataManager dataManager;

    public NonNullFunc(DataManager dataManager) {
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
