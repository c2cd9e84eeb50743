/*
 * Stores and queries OnlineChat rows through Room; uid, time and ownerId are nullable strings and
 * id is an int. The constructor builds one insertion adapter and one shared delete statement on
 * the same RoomDatabase. insert and deleteBefore each run inside a transaction of their own, while
 * the three finders run a bound SELECT without one and map rows into new OnlineChat objects,
 * reading NULL text columns back as null. Null string arguments are bound as SQL NULL, and since a
 * comparison with NULL is never true, a null argument matches no rows. Each method first lets
 * PatchProxy.proxy return its own result.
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
import com.garnevio.xiangyue.commoncomponent.db.OnlineChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OnlineChatDaoImpl implements OnlineChatDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RoomDatabase database;
    public final EntityInsertionAdapter<OnlineChat> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    /**
     * Returns an empty list because every column is a plain int or string, unless PatchProxy
     * supplies a list instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7847, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return Collections.emptyList();
    }

    /**
     * Both helpers share this DAO and the database, so inserts and deletes run through one
     * RoomDatabase.
     */
    public OnlineChatDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new OnlineChatInsertionAdapter(this, database);
        this.deleteStatement = new OnlineChatDeleteStatement(this, database);
    }

    /**
     * Writes one row with OR REPLACE. The adapter's nullif turns an id of 0 into NULL rather than
     * storing 0.
     */
    @Override
    public void insert(OnlineChat onlineChat) {
        if (PatchProxy.proxy(new Object[]{onlineChat}, this, changeQuickRedirect, false, 7842, new Class[]{OnlineChat.class}, Void.class).isSupported) {
            return;
        }
        this.database.assertNotSuspendingTransaction();
        // setTransactionSuccessful() runs only if the insert returns; endTransaction() runs on every path.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(onlineChat);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes this owner's rows whose time is less than the given time. The argument is bound as a
     * string, so when the values are stored as strings the comparison uses text order, not numeric
     * order: "10" < "9" holds because '1' sorts before '9'. A null time or ownerId binds NULL, and
     * since time < NULL and ownerId = NULL are never true, nothing is deleted.
     */
    @Override
    public void deleteBefore(String time, String ownerId) {
        if (PatchProxy.proxy(new Object[]{time, ownerId}, this, changeQuickRedirect, false, 7843, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        this.database.assertNotSuspendingTransaction();
        // Both arguments are bound before the transaction. The statement is handed back in
        // finally, after endTransaction(), even if the delete throws.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        if (time == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, time);
        }
        if (ownerId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, ownerId);
        }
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
     * Returns the first row matching both uid and ownerId, or null when none does. Because uid =
     * NULL is never true, a null uid gives null even if rows with a NULL uid exist.
     */
    @Override
    public OnlineChat find(String uid, String ownerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, ownerId}, this, changeQuickRedirect, false, 7844, new Class[]{String.class, String.class}, OnlineChat.class);
        if (proxy.isSupported) {
            return (OnlineChat) proxy.result;
        }
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM onlinechat WHERE uid = ? AND ownerId = ?", 2);
        if (uid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uid);
        }
        if (ownerId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, ownerId);
        }
        this.database.assertNotSuspendingTransaction();
        OnlineChat _result = null;
        // false skips copying the rows into memory, so the live cursor is closed in finally along
        // with releasing the query.
        Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            if (_cursor.moveToFirst()) {
                _result = new OnlineChat();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                // Text columns are checked with isNull first so that a stored NULL comes back as
                // null. id is read with getInt, where a NULL would read as 0.
                _result.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
                _result.setTime(_cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime));
                _result.setOwnerId(_cursor.isNull(_cursorIndexOfOwnerId) ? null : _cursor.getString(_cursorIndexOfOwnerId));
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Returns all rows for ownerId in SQLite's order, as a new list that is empty, not null, when
     * nothing matches.
     */
    @Override
    public List<OnlineChat> findByOwner(String ownerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ownerId}, this, changeQuickRedirect, false, 7846, new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM onlinechat WHERE ownerId = ?", 1);
        if (ownerId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, ownerId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            // The row count sizes the list up front. moveToNext starts before the first row, so
            // each row is visited once.
            List<OnlineChat> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                OnlineChat _item = new OnlineChat();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
                _item.setTime(_cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime));
                _item.setOwnerId(_cursor.isNull(_cursorIndexOfOwnerId) ? null : _cursor.getString(_cursorIndexOfOwnerId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Finds this owner's rows whose uid is in uids, using one placeholder per uid plus one for
     * ownerId. For uids [a, b, c] the SQL becomes uid in (?,?,?) AND ownerId = ?, with four
     * arguments: the uids in slots 1 to 3 and ownerId in slot 4.
     */
    @Override
    public List<OnlineChat> findByUidsAndOwner(List<String> uids, String ownerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uids, ownerId}, this, changeQuickRedirect, false, 7845, new Class[]{List.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM onlinechat where uid in (");
        int size = uids.size();
        // With an empty list no placeholders are added and the clause reads in (). SQLite accepts
        // this and it matches nothing, so the result is an empty list.
        StringUtil.appendPlaceholders(_stringBuilder, size);
        _stringBuilder.append(") AND ownerId = ");
        _stringBuilder.append("?");
        // size + 1 must equal the number of ? marks written above: one per uid and one for
        // ownerId.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_stringBuilder.toString(), size + 1);
        int _argIndex = 1;
        for (String _item : uids) {
            // A null uid binds NULL, which IN never matches, so it adds no rows.
            if (_item == null) {
                query.bindNull(_argIndex);
            } else {
                query.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The owner slot is computed from size rather than from _argIndex, though both equal size
        // + 1 after the loop.
        int _argIndex2 = size + 1;
        if (ownerId == null) {
            query.bindNull(_argIndex2);
        } else {
            query.bindString(_argIndex2, ownerId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            List<OnlineChat> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                OnlineChat _item2 = new OnlineChat();
                _item2.setId(_cursor.getInt(_cursorIndexOfId));
                _item2.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
                _item2.setTime(_cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime));
                _item2.setOwnerId(_cursor.isNull(_cursorIndexOfOwnerId) ? null : _cursor.getString(_cursorIndexOfOwnerId));
                _result.add(_item2);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }
}
