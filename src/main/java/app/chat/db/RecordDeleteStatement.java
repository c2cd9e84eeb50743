/*
 * Supplies the SQL that removes Record rows created before a given time. Because the bound value
 * sits on the left, ? > create_time keeps rows whose create_time equals it.
 */
package app.chat.db;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;

public class RecordDeleteStatement extends SharedSQLiteStatement {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RecordDaoImpl dao;

    public RecordDeleteStatement(RecordDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM record WHERE ? > create_time";
    }
}
