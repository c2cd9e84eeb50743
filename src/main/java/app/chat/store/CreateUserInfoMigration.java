/*
 * A Room schema migration that creates the user_info table with a unique uid and, in the same
 * step, adds the topSign column to conversations.
 */
package app.chat.store;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CreateUserInfoMigration extends androidx.room.migration.Migration {

    public CreateUserInfoMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE 'user_info' ('autoId' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'uid' INTEGER NOT NULL,'nick' TEXT,'portrait' TEXT,'originDataString' TEXT)");
        // The unique index allows one user_info row per uid.
        db.execSQL("CREATE UNIQUE INDEX 'index_user_info_uid' ON 'user_info' ('uid')");
        // Existing conversations get topSign 0, because SQLite needs a default when adding a NOT
        // NULL column.
        db.execSQL("ALTER TABLE conversations ADD COLUMN topSign INTEGER NOT NULL DEFAULT 0");
    }

}
