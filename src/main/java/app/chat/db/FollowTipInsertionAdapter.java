/*
 * Supplies the insert SQL for FollowTip and binds an entity's four fields into it.
 * EntityInsertionAdapter.insert, reached from FollowTipDaoImpl.insert, prepares the statement,
 * calls bind and runs it.
 */
package app.chat.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.db.FollowTip;

public class FollowTipInsertionAdapter extends EntityInsertionAdapter<FollowTip> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FollowTipDaoImpl dao;

    public FollowTipInsertionAdapter(FollowTipDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) stores NULL for an id of 0 and stores any other id as given: id 0 binds
        // NULL, while id 12 binds 12. OR REPLACE then overwrites a row that clashes on a key.
        return "INSERT OR REPLACE INTO `FollowTip` (`id`,`uid`,`ownerId`,`status`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, FollowTip value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 7833, new Class[]{SupportSQLiteStatement.class, FollowTip.class}, Void.class).isSupported) {
            return;
        }
        // Slot order follows the column list in createQuery, so adding a column means changing
        // both together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getStatus());
    }
}
