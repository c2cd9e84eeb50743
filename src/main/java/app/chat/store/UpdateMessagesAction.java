package app.chat.store;

import java.util.List;

import database.entity.ConversationRecord;

import rx.functions.Action1;

/**
 * The success callback for updateAsync. It runs after NonEmptyListFilter and hands the list to the
 * DAO's insertConversations.
 */
public class UpdateMessagesAction implements Action1<List<ConversationRecord>> {
    
    public final ImStorage manager;

    public UpdateMessagesAction(ImStorage manager) {
        this.manager = manager;
    }

    
    @Override
    public void call(List<ConversationRecord> records) {
        manager.dao().insertConversations(records);
    }

}
