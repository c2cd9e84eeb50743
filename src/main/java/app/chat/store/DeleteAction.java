/*
 * On each emission, calls the storage object's clearUnread with the conversation id fixed at
 * construction.
 */
package app.chat.store;

import rx.functions.Action1;

public class DeleteAction implements Action1<Object> {

    public final ImStorage dataManager;
    public final long conversationId;

    public DeleteAction(ImStorage dataManager, long conversationId) {
        this.dataManager = dataManager;
        this.conversationId = conversationId;
    }

    @Override
    public void call(Object result) {
        dataManager.clearUnread(conversationId);
    }
}
