/*
 * Predicate that returns true when the record captured at construction is non-null. Every emission
 * gets that same answer.
 */
package app.chat.store;

import database.entity.ChatMessageRecord;

public class NotNullActionFunc implements rx.functions.Func1<ChatMessageRecord, Boolean> {

    public final ImStorage dataManager;
    public final ChatMessageRecord value;

    public NotNullActionFunc(ImStorage dataManager, ChatMessageRecord value) {
        this.dataManager = dataManager;
        this.value = value;
    }

    @Override
    public Boolean call(ChatMessageRecord entity) {
        return value != null;
    }
}
