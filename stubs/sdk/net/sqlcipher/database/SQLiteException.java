// Stand-in for SQLCipher, whose native library can't load on the JVM host: its database failure.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
