/*
 * Supplies the UPDATE SQL for FollowTip and binds an entity into it. FollowTipDaoImpl.update calls
 * handle, which prepares the statement, calls bind and runs it against the row chosen by id.
 */
package app.chat.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.db.FollowTip;

public class FollowTipUpdateAdapter extends EntityDeletionOrUpdateAdapter<FollowTip> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FollowTipDaoImpl dao;

    public FollowTipUpdateAdapter(FollowTipDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation end this statement with an error, which leaves
        // update before it reaches setTransactionSuccessful.
        return "UPDATE OR ABORT `FollowTip` SET `id` = ?,`uid` = ?,`ownerId` = ?,`status` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, FollowTip value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 7834, new Class[]{SupportSQLiteStatement.class, FollowTip.class}, Void.class).isSupported) {
            return;
        }
        // Slots 1 to 4 fill the SET list and slot 5 fills the WHERE, all from the entity's
        // getters, so id is written back unchanged. For id 5 the statement sets id = 5 WHERE id =
        // 5.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getId());
    }
}
