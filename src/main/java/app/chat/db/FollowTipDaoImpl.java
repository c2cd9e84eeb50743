/*
 * Stores and looks up FollowTip rows through Room: uid and ownerId together pick the row for
 * delete and find, and id picks it for update. The constructor builds one insertion adapter, one
 * update adapter and one shared delete statement on the same RoomDatabase. The write methods each
 * run one of these inside a transaction of their own. find runs a bound SELECT and maps the first
 * matching row, if any, into a new FollowTip. Each method first calls PatchProxy.proxy and, when
 * that reports isSupported, returns its result instead of running the normal body.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.db.FollowTip;

import java.util.Collections;
import java.util.List;

public final class FollowTipDaoImpl implements FollowTipDao {
    /**
     * Shared by all instances and handed to every PatchProxy.proxy call in this class, together
     * with that call's arguments and number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FollowTip> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<FollowTip> updateAdapter;
    public final SharedSQLiteStatement deleteStatement;

    /**
     * Returns an empty list because every column read or bound below is a plain long or int,
     * unless PatchProxy supplies a list instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7840, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return Collections.emptyList();
    }

    /**
     * Each helper gets this DAO and the same database, so inserts, updates and deletes all go
     * through one RoomDatabase and its transactions.
     */
    public FollowTipDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new FollowTipInsertionAdapter(this, database);
        this.updateAdapter = new FollowTipUpdateAdapter(this, database);
        this.deleteStatement = new FollowTipDeleteStatement(this, database);
    }

    /**
     * Writes one row with OR REPLACE, so a row that already holds the same key is overwritten
     * instead of raising an error.
     */
    @Override
    public void insert(FollowTip followTip) {
        if (PatchProxy.proxy(new Object[]{followTip}, this, changeQuickRedirect, false, 7835, new Class[]{FollowTip.class}, Void.class).isSupported) {
            return;
        }
        // Room throws here if the call comes from a coroutine context inherited from a suspending
        // transaction, before any blocking transaction is begun.
        this.database.assertNotSuspendingTransaction();
        // setTransactionSuccessful() is reached only when the insert returns normally; endTransaction() runs in every case.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(followTip);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites all four columns of the row whose id equals followTip's id. The count returned by
     * handle is dropped, so an id with no row changes nothing and reports nothing.
     */
    @Override
    public void update(FollowTip followTip) {
        if (PatchProxy.proxy(new Object[]{followTip}, this, changeQuickRedirect, false, 7836, new Class[]{FollowTip.class}, Void.class).isSupported) {
            return;
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(followTip);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every row with both this uid and this ownerId. A pair with no rows deletes zero rows
     * without error.
     */
    @Override
    public void delete(long uid, long ownerId) {
        // The longs are boxed only to pass them through PatchProxy.
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Long(ownerId)}, this, changeQuickRedirect, false, 7837, new Class[]{Long.class, Long.class}, Void.class).isSupported) {
            return;
        }
        this.database.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts. The statement goes back in finally,
        // after endTransaction(), even when the delete throws.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        acquire.bindLong(1, uid);
        acquire.bindLong(2, ownerId);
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
     * Returns the first row matching both uid and ownerId, or null when none does. With no ORDER
     * BY, SQLite decides which of several matches comes first.
     */
    @Override
    public FollowTip find(long uid, long ownerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(uid), new Long(ownerId)}, this, changeQuickRedirect, false, 7838, new Class[]{Long.class, Long.class}, FollowTip.class);
        if (proxy.isSupported) {
            return (FollowTip) proxy.result;
        }
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FollowTip WHERE uid = ? AND ownerId = ?", 2);
        query.bindLong(1, uid);
        query.bindLong(2, ownerId);
        this.database.assertNotSuspendingTransaction();
        FollowTip _result = null;
        // false skips copying the rows into memory and null means no cancellation signal, so the
        // live cursor must be closed in finally.
        Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. A missing
            // column throws instead of yielding -1.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            if (_cursor.moveToFirst()) {
                _result = new FollowTip();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setUid(_cursor.getLong(_cursorIndexOfUid));
                _result.setOwnerId(_cursor.getLong(_cursorIndexOfOwnerId));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query returns the query object to Room's
            // pool, so it must not be used after this.
            _cursor.close();
            query.release();
        }
    }

    /**
     * The PatchProxy result is unboxed from Boolean. Otherwise the answer comes from
     * FollowTipDao.DefaultImpls.isAbsent, which is given this DAO as its first argument.
     */
    @Override
    public boolean isAbsent(long uid, long ownerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(uid), new Long(ownerId)}, this, changeQuickRedirect, false, 7839, new Class[]{Long.class, Long.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return FollowTipDao.DefaultImpls.isAbsent(this, uid, ownerId);
    }
}
