/*
 * Room DAO for the FollowTip table, where every query is keyed by the pair uid and ownerId. Reads,
 * deletes and inserts are generated by Room. isAbsent has its own body: it first offers the call
 * to the PatchProxy hook and otherwise answers from find.
 */
package app.chat.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.db.FollowTip

/**
 * 关注提示表
 */
@Dao
interface FollowTipDao {

    @Query("SELECT * FROM FollowTip WHERE uid = :uid AND ownerId = :ownerId")
    fun find(uid: Long, ownerId: Long): FollowTip?

    @Query("DELETE FROM FollowTip WHERE uid = :uid AND ownerId = :ownerId")
    fun delete(uid: Long, ownerId: Long)

    /**
     * With REPLACE, inserting a row whose key already exists overwrites the old row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(followTip: FollowTip)

    @Update
    fun update(followTip: FollowTip)

    fun isAbsent(uid: Long, ownerId: Long): Boolean {
        val result = PatchProxy.proxy(arrayOf(this, uid, ownerId), null, changeQuickRedirect, true, 8665, arrayOf(FollowTipDao::class.java, java.lang.Long::class.java, java.lang.Long::class.java), java.lang.Boolean::class.java)
        // When a patch handles the call, its Boolean is returned as is and find never runs.
        if (result.isSupported) {
            return result.result as Boolean
        }
        return find(uid, ownerId) == null
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
