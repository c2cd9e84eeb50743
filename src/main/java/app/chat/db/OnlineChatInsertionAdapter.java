/*
 * Supplies the insert SQL for OnlineChat and binds an entity's id and three nullable string fields
 * into it. EntityInsertionAdapter.insert, reached from OnlineChatDaoImpl.insert, prepares the
 * statement, calls bind and runs it.
 */
package app.chat.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.db.OnlineChat;

public class OnlineChatInsertionAdapter extends EntityInsertionAdapter<OnlineChat> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final OnlineChatDaoImpl dao;

    public OnlineChatInsertionAdapter(OnlineChatDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // SQLite matches table names regardless of case, so `OnlineChat` here is the same table
        // the DAO queries as onlinechat. nullif(?, 0) stores NULL for an id of 0 and any other id
        // as given, and OR REPLACE overwrites a row that clashes on a key.
        return "INSERT OR REPLACE INTO `OnlineChat` (`id`,`uid`,`time`,`ownerId`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, OnlineChat value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 7841, new Class[]{SupportSQLiteStatement.class, OnlineChat.class}, Void.class).isSupported) {
            return;
        }
        stmt.bindLong(1, value.getId());
        // Android's bindString rejects null, so each nullable field binds SQL NULL instead and
        // keeps its slot in column order.
        if (value.getUid() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getUid());
        }
        if (value.getTime() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getTime());
        }
        if (value.getOwnerId() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getOwnerId());
        }
    }
}
