/*
 * An RxJava 1 mapper that loads one conversation row through the storage DAO.
 * ImStorage.loadConversationAsync uses it after a non-zero targetId check.
 */
package app.chat.store;

import database.entity.ConversationRecord;

public class ConversationFetcher implements rx.functions.Func1<Long, ConversationRecord> {
    
    public final ImStorage manager;
    public final long firstId;
    public final long secondId;
    public final int type;

    public ConversationFetcher(ImStorage manager, long firstId, long secondId, int type) {
        this.manager = manager;
        this.firstId = firstId;
        this.secondId = secondId;
        this.type = type;
    }

    
    @Override
    public ConversationRecord call(Long secondId_) {
        return manager.dao().getConversation(firstId, secondId, type);
    }

}
