// Stand-in for SQLCipher's database: SQLCipher's native library can't load on the JVM host, so this hands every call
// on to the framework's SQLite database that it wraps (unencrypted), as Room's SupportSQLiteDatabase.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.Locale;

public class SQLiteDatabase implements SupportSQLiteDatabase {

    /** Creates the cursors of a query; only SQLCipher's own callers pass one. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase framework;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase framework) {
        this.framework = framework;
    }

    /** SQLCipher loads its native library here; the framework's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return new Statement(framework.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        framework.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        framework.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener listener) {
        framework.beginTransactionWithListener(listener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener listener) {
        framework.beginTransactionWithListenerNonExclusive(listener);
    }

    @Override
    public void endTransaction() {
        framework.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        framework.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return framework.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return framework.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return framework.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return framework.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return framework.getVersion();
    }

    @Override
    public void setVersion(int version) {
        framework.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return framework.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return framework.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return framework.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        framework.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String query) {
        return query(new SimpleSQLiteQuery(query));
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return query(new SimpleSQLiteQuery(query, bindArgs));
    }

    @Override
    public Cursor query(SupportSQLiteQuery query) {
        // The query binds its own arguments inside the cursor factory, and the result is the
        // framework's SQLiteCursor over a plain file; SQLCipher instead builds a cursor of its own
        // on its native, encrypted library.
        return framework.rawQueryWithFactory((db, driver, table, sqlQuery) -> {
            query.bindTo(new Program(sqlQuery));
            return new SQLiteCursor(driver, table, sqlQuery);
        }, query.getSql(), new String[0], null);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        return framework.rawQueryWithFactory((db, driver, table, sqlQuery) -> {
            query.bindTo(new Program(sqlQuery));
            return new SQLiteCursor(driver, table, sqlQuery);
        }, query.getSql(), new String[0], null, cancellationSignal);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        return framework.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        SupportSQLiteStatement statement = compileStatement("DELETE FROM " + table
                + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause));
        SimpleSQLiteQuery.bind(statement, whereArgs);
        return statement.executeUpdateDelete();
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        String[] args = null;
        if (whereArgs != null) {
            args = new String[whereArgs.length];
            for (int i = 0; i < whereArgs.length; i++) {
                args[i] = whereArgs[i] == null ? null : String.valueOf(whereArgs[i]);
            }
        }
        return framework.updateWithOnConflict(table, values, whereClause, args, conflictAlgorithm);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        framework.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        framework.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return framework.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return framework.isOpen();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return framework.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return framework.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        framework.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        framework.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enabled) {
        framework.setForeignKeyConstraintsEnabled(enabled);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return framework.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        framework.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return framework.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return framework.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return framework.isDatabaseIntegrityOk();
    }

    @Override
    public void close() {
        framework.close();
    }

    /** Binds a query's arguments to the framework's program. */
    static class Program implements SupportSQLiteProgram {
        private final SQLiteProgram delegate;

        Program(SQLiteProgram delegate) {
            this.delegate = delegate;
        }

        @Override
        public void bindNull(int index) {
            delegate.bindNull(index);
        }

        @Override
        public void bindLong(int index, long value) {
            delegate.bindLong(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            delegate.bindDouble(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            delegate.bindString(index, value);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            delegate.bindBlob(index, value);
        }

        @Override
        public void clearBindings() {
            delegate.clearBindings();
        }

        @Override
        public void close() {
            delegate.close();
        }
    }

    /** A compiled statement of the framework's SQLite. */
    static final class Statement extends Program implements SupportSQLiteStatement {
        private final SQLiteStatement statement;

        Statement(SQLiteStatement statement) {
            super(statement);
            this.statement = statement;
        }

        @Override
        public void execute() {
            statement.execute();
        }

        @Override
        public int executeUpdateDelete() {
            return statement.executeUpdateDelete();
        }

        @Override
        public long executeInsert() {
            return statement.executeInsert();
        }

        @Override
        public long simpleQueryForLong() {
            return statement.simpleQueryForLong();
        }

        @Override
        public String simpleQueryForString() {
            return statement.simpleQueryForString();
        }
    }
}
