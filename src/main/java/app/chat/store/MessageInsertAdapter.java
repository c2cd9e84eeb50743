/*
 * Binds a ChatMessageRecord to an INSERT OR REPLACE into chat_messages. The ten positions filled
 * in a follow the column list in c.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.entity.ChatMessageRecord;

public class MessageInsertAdapter extends b.C.sa<ChatMessageRecord> {

    public final MessageDatabase database;

    public MessageInsertAdapter(MessageDatabase database, RoomDatabase db) {
        super(db);
        this.database = database;
    }

    @Override
    public void a(SupportSQLiteStatement stmt, ChatMessageRecord value) {
        // Through nullif(?, 0), an autoId of 0 is stored as NULL.
        stmt.bindLong(1, value.autoId);
        stmt.bindLong(2, value.hostUid);
        // Here messageId comes before conversationType and targetId, matching this table's column
        // list rather than the conversations order.
        stmt.bindLong(3, value.messageId);
        stmt.bindLong(4, value.conversationType);
        stmt.bindLong(5, value.targetId);
        stmt.bindLong(6, value.createTime);
        stmt.bindLong(7, value.sequenceId);
        stmt.bindLong(8, value.versionId);
        // A null originDataString is bound as NULL; isLocal below is stored as 1 or 0.
        if (value.originDataString == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.originDataString);
        }
        stmt.bindLong(10, value.isLocal ? 1 : 0);
    }

    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `chat_messages`(`autoId`,`hostUid`,`messageId`,`conversationType`,`targetId`,`createTime`,`sequenceId`,`versionId`,`originDataString`,`isLocal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }


}
