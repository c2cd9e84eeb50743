/*
 * Supplies the insert SQL for Record and binds an entity's three fields into it.
 * EntityInsertionAdapter.insert, reached from RecordDaoImpl.insert, prepares the statement, calls
 * bind and runs it.
 */
package app.chat.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.garnevio.xiangyue.commoncomponent.db.Record;

public class RecordInsertionAdapter extends EntityInsertionAdapter<Record> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RecordDaoImpl dao;

    public RecordInsertionAdapter(RecordDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // Unlike the other entities, Record has no id column, and OR REPLACE overwrites a row that
        // clashes on a key. `Record` names the same table the DAO queries as record, since SQLite
        // ignores case in table names.
        return "INSERT OR REPLACE INTO `Record` (`message_id`,`state`,`create_time`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Record value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 7827, new Class[]{SupportSQLiteStatement.class, Record.class}, Void.class).isSupported) {
            return;
        }
        // A null message id binds SQL NULL because bindString rejects null. state and create_time
        // are primitives and bind directly as longs.
        if (value.getMessageId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getMessageId());
        }
        stmt.bindLong(2, value.getState());
        stmt.bindLong(3, value.getCreateTime());
    }
}
