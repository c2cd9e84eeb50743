/*
 * Stores and looks up Record rows through Room; each row holds a message_id string, an int state
 * and a long create_time. The constructor builds one insertion adapter and one shared delete
 * statement on the same RoomDatabase. insert and deleteOlderThan each run inside a transaction of
 * their own, while the two finders run a bound SELECT and map rows into new Record objects.
 * findByMessageId takes a single string, while findByMessageIds builds an IN list sized to its
 * input and binds each element as a long. Each method first lets PatchProxy.proxy return its own
 * result.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.db.Record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordDaoImpl implements RecordDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Record> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    /**
     * Returns an empty list because the columns map to a string, an int and a long, unless
     * PatchProxy supplies a list instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7832, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return Collections.emptyList();
    }

    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new RecordInsertionAdapter(this, database);
        this.deleteStatement = new RecordDeleteStatement(this, database);
    }

    /**
     * Writes one row with OR REPLACE, so a row that already holds the same key is overwritten
     * instead of raising an error.
     */
    @Override
    public void insert(Record record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 7828, new Class[]{Record.class}, Void.class).isSupported) {
            return;
        }
        this.database.assertNotSuspendingTransaction();
        // setTransactionSuccessful() is reached only when the insert returns normally; endTransaction() runs on every path, so a
        // throwing insert never reaches setTransactionSuccessful().
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every row whose create_time is strictly less than time: with time 1000, a row at 999
     * is removed and a row at 1000 stays. The value passed must use the same unit as the values
     * stored in create_time.
     */
    @Override
    public void deleteOlderThan(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 7829, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        this.database.assertNotSuspendingTransaction();
        // The argument is bound before the transaction opens. The statement is handed back in
        // finally, after endTransaction(), even when the delete throws.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        acquire.bindLong(1, time);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(acquire);
        }
    }

    /**
     * Returns the first row whose message_id equals messageId, or null when none does. A null
     * messageId binds NULL, which = never matches, so it also gives null.
     */
    @Override
    public Record findByMessageId(String messageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageId}, this, changeQuickRedirect, false, 7830, new Class[]{String.class}, Record.class);
        if (proxy.isSupported) {
            return (Record) proxy.result;
        }
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE message_id = ?", 1);
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        this.database.assertNotSuspendingTransaction();
        Record _result = null;
        Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            if (_cursor.moveToFirst()) {
                _result = new Record();
                _result.setMessageId(_cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId));
                // state and create_time are read with getInt and getLong, so a NULL stored in
                // either would come back as 0.
                _result.setState(_cursor.getInt(_cursorIndexOfState));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Returns the rows whose message_id is in messageIds, as a new list that is empty when nothing
     * matches. For ids [5, 8] the SQL is message_id IN (?,?), with 5 in slot 1 and 8 in slot 2. An
     * empty input gives IN (), which matches nothing.
     */
    @Override
    public List<Record> findByMessageIds(List<Long> messageIds) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageIds}, this, changeQuickRedirect, false, 7831, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM record WHERE message_id IN (");
        int size = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, size);
        _stringBuilder.append(")");
        // size + 0 is the argument count: exactly one per id, with no other placeholders in the
        // SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_stringBuilder.toString(), size + 0);
        int _argIndex = 1;
        for (Long _item : messageIds) {
            // A null element binds NULL, which IN never matches.
            if (_item == null) {
                query.bindNull(_argIndex);
            } else {
                query.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            List<Record> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Record _item2 = new Record();
                _item2.setMessageId(_cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId));
                _item2.setState(_cursor.getInt(_cursorIndexOfState));
                _item2.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item2);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }
}
