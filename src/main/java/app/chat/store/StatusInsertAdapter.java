/*
 * Binds a MessageStatusRecord to an INSERT OR REPLACE into message_status. All eight positions are
 * numeric, so no null handling is needed.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.entity.MessageStatusRecord;

public class StatusInsertAdapter extends b.C.sa<MessageStatusRecord> {

    public final MessageDatabase database;

    public StatusInsertAdapter(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public void a(SupportSQLiteStatement stmt, MessageStatusRecord value) {
        // Through nullif(?, 0), an autoId of 0 is stored as NULL; the other positions follow the
        // column list in c.
        stmt.bindLong(1, value.autoId);
        stmt.bindLong(2, value.hostUid);
        stmt.bindLong(3, value.messageId);
        stmt.bindLong(4, value.conversationType);
        stmt.bindLong(5, value.targetId);
        stmt.bindLong(6, value.createTime);
        stmt.bindLong(7, value.recallStatus);
        stmt.bindLong(8, value.versionId);
    }

    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `message_status`(`autoId`,`hostUid`,`messageId`,`conversationType`,`targetId`,`createTime`,`recallStatus`,`versionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }


}
