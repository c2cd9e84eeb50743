// Stand-in for SQLCipher, whose native library can't load on the JVM host: the hooks around keying a database.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
