package app.chat.store;

import l.d.b_2;

public class DeleteAction implements b_2<Object> {

    public final DataManager dataManager;
    public final long conversationId;

    public DeleteAction(DataManager dataManager, long conversationId) {
        this.dataManager = dataManager;
        this.conversationId = conversationId;
    }

    @Override
    public void call(Object result) {
        dataManager.clearUnread(conversationId);
    }
}
