package app.chat.store;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A migration which does nothing. It can be used as a dummy migration. Does nothing in the
 * {@link b.C.b.c_2#a(SupportSQLiteDatabase)} method.
 */
public final class NoOpMigration extends androidx.room.migration.Migration {

    /**
     * Both versions go straight to the superclass, and no schema change is applied between them.
     */
    public NoOpMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
        // Do nothing
    }
}
