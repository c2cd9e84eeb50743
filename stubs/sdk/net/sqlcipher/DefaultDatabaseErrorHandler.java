// Stand-in for SQLCipher, whose native library can't load on the JVM host: a corrupt database is closed and deleted,
// as the framework's default handler does.
package net.sqlcipher;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public final class DefaultDatabaseErrorHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        String path = dbObj.getPath();
        try {
            dbObj.close();
        } catch (Exception ignored) {
            // closing a corrupt database may fail
        }
        if (path != null && !":memory:".equals(path)) {
            new File(path).delete();
        }
    }
}
