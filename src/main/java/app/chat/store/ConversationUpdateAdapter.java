/*
 * Binds a ConversationRecord to a positional UPDATE statement on the conversations table. c()
 * supplies the SQL and a() fills its 13 placeholders, so the bind indexes in a() must follow the
 * column order in c() exactly. Adding a column means changing both methods together.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.entity.ConversationRecord;

public class ConversationUpdateAdapter extends b.C.ra<ConversationRecord> {

    public ConversationUpdateAdapter(MessageDatabase database_, RoomDatabase db) {
        super(db);
        database = database_;
    }

    @Override
    public void a(SupportSQLiteStatement stmt, ConversationRecord record) {
        stmt.bindLong(1, record.autoId);
        stmt.bindLong(2, record.hostUid);
        stmt.bindLong(3, record.targetId);
        stmt.bindLong(4, record.conversationType);
        stmt.bindLong(5, record.updateTime);
        stmt.bindLong(6, record.unreadCount);
        stmt.bindLong(7, record.versionId);
        stmt.bindLong(8, record.topSign);
        stmt.bindLong(9, record.undisturbedSign);
        // originDataString and draft are nullable TEXT columns, so a null field is bound as SQL
        // NULL instead of being passed to bindString.
        if (record.originDataString == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, record.originDataString);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        stmt.bindLong(11, record.isLastMsgLocal ? 1L : 0L);
        if (record.draft == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, record.draft);
        }
        // the WHERE clause matches on autoId again
        stmt.bindLong(13, record.autoId);
    }

    public final MessageDatabase database;

    @Override
    public String c() {
        return "UPDATE OR REPLACE `conversations` SET `autoId` = ?,`hostUid` = ?,`targetId` = ?,`conversationType` = ?,`updateTime` = ?,`unreadCount` = ?,`versionId` = ?,`topSign` = ?,`undisturbedSign` = ?,`originDataString` = ?,`isLastMsgLocal` = ?,`draft` = ? WHERE `autoId` = ?";
    }
}
