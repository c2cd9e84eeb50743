package database.cipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.nio.charset.Charset;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.DefaultDatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * An implementation of {@link SupportSQLiteOpenHelper.Factory} that builds {@link SupportSQLiteOpenHelper}
 * instances powered by SQLCipher.
 */
public class CipherOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    /**
     * When true, the first successful open zeroes the passphrase bytes in place, so later opens
     * through this factory fail.
     */
    public final boolean clearPassphrase;
    /**
     * This same array goes to every helper from create(), not a copy, so a helper zeroing it also
     * zeroes the factory's bytes.
     */
    public final byte[] passphrase;
    public final SQLiteDatabaseHook hook;


    /**
     * Create a {@link CipherOpenHelperFactory} using the supplied passphrase and default {@link DatabaseErrorHandler}
     *
     * @param passphrase the passphrase to use for database encryption, may be an empty string.
     */
    public CipherOpenHelperFactory(String passphrase) {
        // No hook and the default error handler; the passphrase is cleared after the first open.
        this(passphrase, null, null);
    }

    /**
     * Create a {@link CipherOpenHelperFactory} using the supplied passphrase and custom {@link DatabaseErrorHandler}
     *
     * @param passphrase   the passphrase to use for database encryption, may be an empty string.
     * @param hook         the {@link SQLiteDatabaseHook} handed to the database, may be null.
     * @param errorHandler the {@link DatabaseErrorHandler} to invoke when database corruption is detected.
     */
    public CipherOpenHelperFactory(String passphrase, SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        // Clearing is on by default; use the boolean constructor to keep the passphrase for
        // reopening.
        this(passphrase, hook, true, errorHandler);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Each helper shares the passphrase array, so clearing done by one helper affects all
        // later ones.
        return new PassphraseClearingOpenHelper(configuration, passphrase, hook, clearPassphrase, errorHandler);
    }

    /**
     * Create a {@link CipherOpenHelperFactory} using the supplied passphrase and {@link DatabaseErrorHandler}
     *
     * @param passphrase       the passphrase to use for database encryption, may be an empty string.
     * @param hook             the {@link SQLiteDatabaseHook} handed to the database, may be null.
     * @param clearPassphrase  whether the factory should clear its in-memory copy of the passphrase
     *                         after using it to open the database. If this is set true, using the factory again to
     *                         open the database will not work.
     * @param errorHandler     the {@link DatabaseErrorHandler} to invoke when database corruption is detected,
     *                         or null to keep the default one.
     */
    public CipherOpenHelperFactory(String passphrase, SQLiteDatabaseHook hook, boolean clearPassphrase, DatabaseErrorHandler errorHandler) {
        // The text is encoded as UTF-8, so the key is that byte sequence: "abc" gives 3 bytes, and
        // each non-ASCII character gives 2 to 4 bytes.
        if (passphrase != null) {
            this.passphrase = passphrase.getBytes(Charset.forName("UTF-8"));
        } else {
            // A null passphrase becomes an empty array, never null.
            this.passphrase = new byte[0];
        }
        this.hook = hook;
        this.clearPassphrase = clearPassphrase;
        // A null handler keeps the default assigned in the field initializer. That initializer
        // runs before this constructor body.
        if (errorHandler != null)
            this.errorHandler = errorHandler;
    }

    public DatabaseErrorHandler errorHandler = new DefaultDatabaseErrorHandler();
}
