// Stand-in for SQLCipher's open helper: SQLCipher's native library can't load on the JVM host, so this hands on to
// the framework's SQLite (android.database.sqlite.SQLiteOpenHelper). The passphrase is taken and NOT applied: the
// database file is plain SQLite here.
package net.sqlcipher.database;

import android.content.Context;

import net.sqlcipher.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper framework;
    private final SQLiteDatabaseHook hook;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        this.hook = hook;
        // The factory argument is dropped and null is passed on, so the framework's default
        // cursors are used where SQLCipher would use the given factory.
        framework = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version,
                db -> {
                    if (errorHandler != null) {
                        errorHandler.onCorruption(wrap(db));
                    }
                }) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onConfigure(wrap(db));
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.framework != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public String getDatabaseName() {
        return framework.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        framework.setWriteAheadLoggingEnabled(enabled);
    }

    public synchronized SQLiteDatabase getWritableDatabase(byte[] passphrase) {
        try {
            // Only postKey runs, and it runs on every call, even on a database that is already
            // open; preKey never runs. SQLCipher runs preKey before keying and postKey after, once
            // per open.
            SQLiteDatabase db = wrap(framework.getWritableDatabase());
            if (hook != null) {
                hook.postKey(db);
            }
            return db;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public synchronized void close() {
        framework.close();
        wrapped = null;
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion, null);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
