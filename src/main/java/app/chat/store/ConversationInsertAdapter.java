/*
 * Binds a ConversationRecord to an INSERT OR REPLACE into conversations. The method a fills twelve
 * positions, and c supplies the statement whose column list fixes what each position means, so the
 * two must change together.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.entity.ConversationRecord;

public class ConversationInsertAdapter extends b.C.sa<ConversationRecord> {

    public final MessageDatabase database;

    public ConversationInsertAdapter(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public void a(SupportSQLiteStatement stmt, ConversationRecord value) {
        // Position 1 feeds nullif(?, 0), so an autoId of 0 is stored as NULL and any other value
        // is written as given.
        stmt.bindLong(1, value.autoId);
        stmt.bindLong(2, value.hostUid);
        stmt.bindLong(3, value.targetId);
        stmt.bindLong(4, value.conversationType);
        stmt.bindLong(5, value.updateTime);
        stmt.bindLong(6, value.unreadCount);
        stmt.bindLong(7, value.versionId);
        stmt.bindLong(8, value.topSign);
        stmt.bindLong(9, value.undisturbedSign);
        // Nullable strings are bound as SQL NULL rather than passed to bindString.
        if (value.originDataString == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.originDataString);
        }
        // The boolean is stored as 1 or 0.
        stmt.bindLong(11, value.isLastMsgLocal ? 1 : 0);
        if (value.draft == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.draft);
        }
    }

    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `conversations`(`autoId`,`hostUid`,`targetId`,`conversationType`,`updateTime`,`unreadCount`,`versionId`,`topSign`,`undisturbedSign`,`originDataString`,`isLastMsgLocal`,`draft`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }


}
