package app.chat.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import b.C.d.b_2;
import b.C.d.c_2;
import b.C.hb;
import b.C.qb;
import b.C.ra;
import b.C.sa;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.garnevio.xiangyue.commoncomponent.db.FollowTip;

import java.util.Collections;
import java.util.List;

/**
 * DAO for FollowTip. A Robust patch that reports isSupported replaces the body of any method here.
 */
public final class FollowTipDaoImpl implements FollowTipDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RoomDatabase database;
    public final sa<FollowTip> insertionAdapter;
    public final ra<FollowTip> updateAdapter;
    public final qb deleteStatement;

    public static List<Class<?>> getRequiredConverters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7840, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return Collections.emptyList();
    }

    public FollowTipDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new FollowTipInsertionAdapter(this, database);
        this.updateAdapter = new FollowTipUpdateAdapter(this, database);
        this.deleteStatement = new FollowTipDeleteStatement(this, database);
    }

    @Override
    public void insert(FollowTip followTip) {
        if (PatchProxy.proxy(new Object[]{followTip}, this, changeQuickRedirect, false, 7835, new Class[]{FollowTip.class}, Void.class).isSupported) {
            return;
        }
        this.database.b();
        // s() is reached only when the insert returns normally; g() runs in every case.
        this.database.c();
        try {
            this.insertionAdapter.a(followTip);
            this.database.s();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void update(FollowTip followTip) {
        if (PatchProxy.proxy(new Object[]{followTip}, this, changeQuickRedirect, false, 7836, new Class[]{FollowTip.class}, Void.class).isSupported) {
            return;
        }
        this.database.b();
        this.database.c();
        try {
            // An id with no matching row leaves the table unchanged, without an error.
            this.updateAdapter.a(followTip);
            this.database.s();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void delete(long uid, long ownerId) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Long(ownerId)}, this, changeQuickRedirect, false, 7837, new Class[]{Long.class, Long.class}, Void.class).isSupported) {
            return;
        }
        this.database.b();
        // Arguments are bound before the transaction starts. The statement goes back in finally,
        // after g(), even when the delete throws.
        SupportSQLiteStatement acquire = this.deleteStatement.a();
        acquire.bindLong(1, uid);
        acquire.bindLong(2, ownerId);
        this.database.c();
        try {
            acquire.executeUpdateDelete();
            this.database.s();
        } finally {
            this.database.g();
            this.deleteStatement.a(acquire);
        }
    }

    @Override
    public FollowTip find(long uid, long ownerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(uid), new Long(ownerId)}, this, changeQuickRedirect, false, 7838, new Class[]{Long.class, Long.class}, FollowTip.class);
        if (proxy.isSupported) {
            return (FollowTip) proxy.result;
        }
        // Only the first row is read. If several rows share the pair, the query does not fix which
        // one is returned.
        hb query = hb.a("SELECT * FROM FollowTip WHERE uid = ? AND ownerId = ?", 2);
        query.bindLong(1, uid);
        query.bindLong(2, ownerId);
        this.database.b();
        FollowTip _result = null;
        Cursor _cursor = c_2.a(this.database, query, false, null);
        try {
            int _cursorIndexOfId = b_2.c(_cursor, "id");
            int _cursorIndexOfUid = b_2.c(_cursor, "uid");
            int _cursorIndexOfOwnerId = b_2.c(_cursor, "ownerId");
            int _cursorIndexOfStatus = b_2.c(_cursor, "status");
            if (_cursor.moveToFirst()) {
                _result = new FollowTip();
                // id is read as an int, while uid and ownerId are read as longs.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setUid(_cursor.getLong(_cursorIndexOfUid));
                _result.setOwnerId(_cursor.getLong(_cursorIndexOfOwnerId));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            }
            return _result;
        } finally {
            _cursor.close();
            query.d();
        }
    }

    @Override
    public boolean isAbsent(long uid, long ownerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(uid), new Long(ownerId)}, this, changeQuickRedirect, false, 7839, new Class[]{Long.class, Long.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The answer is left to FollowTipDao.DefaultImpls, which is called with this DAO.
        return FollowTipDao.DefaultImpls.isAbsent(this, uid, ownerId);
    }
}
