/*
 * Holds the statement text that deletes all of one host's conversations, with one placeholder for
 * hostUid.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class ClearConversationsStatement extends qb {

    public final MessageDatabase database;

    public ClearConversationsStatement(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public String c() {
        // Uses the same delete as ChatDao.clearConversations.
        return "DELETE FROM conversations WHERE hostUid = ?";
    }


}
