/*
 * Holds the statement text that deletes all of one host's message statuses, with one placeholder
 * for hostUid.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class ClearStatusStatement extends qb {

    public final MessageDatabase database;

    public ClearStatusStatement(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public String c() {
        // Uses the same delete as ChatDao.clearMessageStatus.
        return "DELETE FROM message_status WHERE hostUid = ? ";
    }


}
