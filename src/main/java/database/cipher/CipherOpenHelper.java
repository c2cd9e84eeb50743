/*
 * Adapts SQLCipher's open helper to Room's configuration by forwarding every lifecycle event
 * (configure, create, upgrade, downgrade, open) unchanged to configuration.callback. Database
 * setup and migrations therefore run only through that callback, and this class adds no logic of
 * its own.
 */
package database.cipher;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public class CipherOpenHelper extends SQLiteOpenHelper {
    public final PassphraseClearingOpenHelper owner;
    public final SupportSQLiteOpenHelper.Configuration configuration;

    /**
     * The hook and error handler go to the SQLCipher base class. The passphrase is not taken here;
     * PassphraseClearingOpenHelper passes it on each getWritableDatabase call.
     */
    public CipherOpenHelper(PassphraseClearingOpenHelper owner, Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version, SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler, SupportSQLiteOpenHelper.Configuration configuration) {
        super(context, name, cursorFactory, version, hook, errorHandler);
        this.owner = owner;
        this.configuration = configuration;
    }

    @Override
    public void onConfigure(final SQLiteDatabase db) {
        configuration.callback.onConfigure(db);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        configuration.callback.onCreate(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are passed through as they are, so the callback decides how
        // each migration step runs.
        configuration.callback.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        configuration.callback.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        configuration.callback.onOpen(db);
    }
}
