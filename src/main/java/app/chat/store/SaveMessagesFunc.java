/*
 * An RxJava 1 mapper used by insertAndReport. It inserts a batch of chat messages through the DAO
 * and always reports true.
 */
package app.chat.store;

import java.util.List;

import database.entity.ChatMessageRecord;

public class SaveMessagesFunc implements rx.functions.Func1<List<ChatMessageRecord>, Boolean> {
    
    public final ImStorage manager;

    public SaveMessagesFunc(ImStorage manager) {
        this.manager = manager;
    }

    
    @Override
    public Boolean call(List<ChatMessageRecord> records) {
        // For example, an empty list makes no DAO call and still returns true. Only a DAO
        // exception stops the true result.
        if (records != null && !records.isEmpty()) {
            manager.dao().insertMessages(records);
        }
        return true;
    }

}
