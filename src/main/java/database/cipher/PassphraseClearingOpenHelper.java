/*
 * Wraps a SQLCipher open helper behind Room's SupportSQLiteOpenHelper interface and supplies the
 * encryption passphrase each time the database is opened. After a successful open it can zero the
 * passphrase bytes in place. CipherOpenHelperFactory passes its own array, so any later open
 * through that factory gets an all-zero key. When an open fails and the key is all zeros, the
 * error is rethrown as an IllegalStateException that explains the cleared passphrase.
 */
package database.cipher;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PassphraseClearingOpenHelper implements SupportSQLiteOpenHelper {


    public SQLiteOpenHelper delegate;

    public byte[] passphrase;
    public final boolean clearAfterOpen;

    public PassphraseClearingOpenHelper(SupportSQLiteOpenHelper.Configuration configuration, byte[] passphrase, SQLiteDatabaseHook hook, boolean clearAfterOpen, DatabaseErrorHandler errorHandler) {
        // The native SQLCipher libraries must be loaded before the delegate opens any database.
        SQLiteDatabase.loadLibs(configuration.context);
        this.passphrase = passphrase;
        this.clearAfterOpen = clearAfterOpen;
        delegate = new CipherOpenHelper(this,
                configuration.context,
                configuration.name,
                null,
                configuration.callback.version,
                hook, errorHandler,
                configuration);
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db;

        try {
            db = delegate.getWritableDatabase(this.passphrase);
        } catch (SQLiteException e) {
            if (passphrase != null) {
                // Every byte must be zero for the key to count as cleared. A zero-length array
                // also counts, so a failed open with an empty passphrase reports a cleared key
                // too.
                boolean wasCleared = true; // innocent until proven guilty
                for (byte value : passphrase) {
                    if (!(wasCleared && value == (byte) 0)) {
                        wasCleared = false;
                        break;
                    }
                }
                if (wasCleared) {
                    throw new IllegalStateException("The passphrase appears to be cleared. This happens by default the first time you use the factory to open a database, so we can remove the cleartext passphrase from memory. If you close the database yourself, please use a fresh SupportFactory to reopen it. If something else (e.g., Room) closed the database, and you cannot control that, use SupportFactory boolean constructor option to opt out of the automatic password clearing step. See the project README for more information.", e);
                }
            }
            // Any other failure propagates unchanged.
            throw e;
        }
        // Zeroing happens only after a successful open, so a failed attempt leaves the key intact
        // for a retry.
        if (clearAfterOpen && passphrase != null) {
            for (int i = 0; i < passphrase.length; i++) {
                passphrase[i] = (byte) 0;
            }
        }
        return db;
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        // Reads share the writable connection; there is no separate read-only path.
        return getWritableDatabase();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
