/*
 * Supplies the SQL that removes one owner's OnlineChat rows older than a given time.
 * OnlineChatDaoImpl.deleteBefore binds time to slot 1 and ownerId to slot 2.
 */
package app.chat.db;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;

public class OnlineChatDeleteStatement extends SharedSQLiteStatement {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final OnlineChatDaoImpl dao;

    public OnlineChatDeleteStatement(OnlineChatDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM onlinechat WHERE time < ? AND ownerId = ?";
    }
}
