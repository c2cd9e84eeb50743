/*
 * Binds a UserInfoRecord to an INSERT OR REPLACE into user_info: autoId through nullif, then uid
 * and three nullable strings.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.entity.UserInfoRecord;

public class UserInsertAdapter extends b.C.sa<UserInfoRecord> {

    public final MessageDatabase database;

    public UserInsertAdapter(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public void a(SupportSQLiteStatement stmt, UserInfoRecord value) {
        stmt.bindLong(1, value.autoId);
        stmt.bindLong(2, value.uid);
        // The nick, portrait and originDataString values may each be null and are then bound as
        // SQL NULL.
        if (value.nick == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.nick);
        }
        if (value.portrait == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.portrait);
        }
        if (value.originDataString == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.originDataString);
        }
    }

    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `user_info`(`autoId`,`uid`,`nick`,`portrait`,`originDataString`) VALUES (nullif(?, 0),?,?,?,?)";
    }


}
