/*
 * Holds the statement text that empties user_info; it has no placeholder, so rows of every host
 * go.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import b.C.qb;

public class ClearUsersStatement extends qb {

    public final MessageDatabase database;

    public ClearUsersStatement(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public String c() {
        // Uses the same delete as ChatDao.clearUsers.
        return "DELETE FROM user_info";
    }


}
