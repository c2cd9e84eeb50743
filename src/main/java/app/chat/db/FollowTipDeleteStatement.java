/*
 * Supplies the SQL that removes FollowTip rows matching both uid and ownerId.
 * SharedSQLiteStatement lends it out through acquire and release, and FollowTipDaoImpl.delete
 * binds uid first and ownerId second.
 */
package app.chat.db;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;

public class FollowTipDeleteStatement extends SharedSQLiteStatement {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FollowTipDaoImpl dao;

    public FollowTipDeleteStatement(FollowTipDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM FollowTip WHERE uid = ? AND ownerId = ?";
    }
}
