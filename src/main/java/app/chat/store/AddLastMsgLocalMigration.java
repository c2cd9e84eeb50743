/*
 * A Room schema migration that adds the isLastMsgLocal column to conversations, so existing rows
 * read as false.
 */
package app.chat.store;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AddLastMsgLocalMigration extends androidx.room.migration.Migration {

    public AddLastMsgLocalMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite needs a non-null default to add a NOT NULL column to a table that already has
        // rows, so DEFAULT 0 is required here.
        db.execSQL("ALTER TABLE conversations ADD COLUMN isLastMsgLocal INTEGER NOT NULL DEFAULT 0");
    }

}
