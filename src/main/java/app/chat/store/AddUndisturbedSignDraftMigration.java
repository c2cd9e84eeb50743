/*
 * A Room schema migration that adds a do-not-disturb flag and a nullable draft text column to the
 * conversations table.
 */
package app.chat.store;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AddUndisturbedSignDraftMigration extends androidx.room.migration.Migration {

    public AddUndisturbedSignDraftMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Each ALTER TABLE adds only one column, so two statements are needed. Existing rows get 0
        // here, and null for draft, since that column has no default.
        db.execSQL("ALTER TABLE conversations ADD COLUMN undisturbedSign INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE conversations ADD COLUMN draft TEXT");
    }

}
