/*
 * A Room schema migration that creates the message_status table and its two indexes in one version
 * step.
 */
package app.chat.store;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CreateMessageStatusMigration extends androidx.room.migration.Migration {

    public CreateMessageStatusMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // autoId is an AUTOINCREMENT primary key. Every other column is NOT NULL, so inserts must
        // supply all of them.
        db.execSQL("CREATE TABLE 'message_status' ('autoId' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'hostUid' INTEGER NOT NULL,'messageId' INTEGER NOT NULL,'conversationType' INTEGER NOT NULL,'targetId' INTEGER NOT NULL,'createTime' INTEGER NOT NULL,'recallStatus' INTEGER NOT NULL,'versionId' INTEGER NOT NULL)");
        // The unique index allows at most one status row per messageId. A second insert with the
        // same id conflicts.
        db.execSQL("CREATE UNIQUE INDEX 'index_message_status_messageId' ON 'message_status' ('messageId')");
        db.execSQL("CREATE INDEX 'index_message_status_versionId' ON 'message_status' ('versionId')");
    }

}
