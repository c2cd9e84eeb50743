/*
 * Passes a non-empty status list to ImStorage.storeList. It returns true even when the list is
 * null or empty and nothing is written.
 */
package app.chat.store;

import java.util.List;

import database.entity.MessageStatusRecord;

public class StatusFlusher implements rx.functions.Func1<List<MessageStatusRecord>, Boolean> {

    public final ImStorage database;

    public StatusFlusher(ImStorage database) {
        this.database = database;
    }
    @Override
    public Boolean call(List<MessageStatusRecord> cachedStatuses) {
        if (cachedStatuses != null && !cachedStatuses.isEmpty()) {
            database.storeList(cachedStatuses);
        }
        return true;
    }
}
