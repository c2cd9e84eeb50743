/*
 * Holds the statement text that deletes all of one host's chat messages, with one placeholder for
 * hostUid.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class ClearMessagesStatement extends qb {

    public final MessageDatabase database;

    public ClearMessagesStatement(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public String c() {
        // Uses the same delete as ChatDao.clearMessages.
        return "DELETE FROM chat_messages WHERE hostUid = ?";
    }


}
