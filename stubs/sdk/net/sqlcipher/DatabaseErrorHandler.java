// Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher), whose native library can't load on the JVM host:
// what to do with a corrupt database.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
