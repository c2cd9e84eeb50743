package app.chat.db;

import androidx.room.RoomDatabase;

import b.C.qb;

import com.meituan.robust.ChangeQuickRedirect;

public class FollowTipDeleteStatement extends qb {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FollowTipDaoImpl dao;

    public FollowTipDeleteStatement(FollowTipDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        // Removes every row for the uid/ownerId pair, not just one.
        return "DELETE FROM FollowTip WHERE uid = ? AND ownerId = ?";
    }
}
