package app.chat.store;

import java.util.List;

import database.entity.ConversationRecord;

import rx.functions.Action1;

/**
 * The success callback for replaceAsync. It passes the converted conversation list to the DAO's
 * insertConversations in a single call.
 */
public class ReplaceMessagesAction implements Action1<List<ConversationRecord>> {
    
    public final ImStorage manager;

    public ReplaceMessagesAction(ImStorage manager) {
        this.manager = manager;
    }

    
    @Override
    public void call(List<ConversationRecord> records) {
        manager.dao().insertConversations(records);
    }

}
