/*
 * Room DAO for SayHelloEntity rows, whose tableId is the current user's uid followed directly by
 * another id. findByIds and save build that key from UserManager.currentUser() and then call the
 * Room-generated queryByTableIds and insert. Their reads and writes therefore apply to whoever is
 * logged in at call time. Both methods first offer the call to a PatchProxy hook.
 */
package app.chat.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.commoncomponent.db.SayHelloEntity

import app.common.user.UserManager

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 打招呼数据库
 */
@Dao
abstract class SayHelloDao {

    /**
     * 根据ids查询数据
     * @param tableIds
     */
    @Query("select * from SayHelloEntity where tableId in (:tableIds)")
    abstract suspend fun queryByTableIds(tableIds:List<String>): List<SayHelloEntity>?

    suspend fun findByIds(ids: List<String?>?):List<SayHelloEntity>?{
        // The patch hook receives this call's continuation and may return a value or suspend
        val patchResult = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val result = PatchProxy.proxy(arrayOf(ids, continuation), this, changeQuickRedirect, false, 8677, arrayOf(List::class.java, Continuation::class.java), Any::class.java)
            if (result.isSupported) result.result else result
        }
        // If the hook does not handle the call, the result is the PatchProxyResult itself. Any
        // other value comes from the patch and is returned without querying.
        if (patchResult !is PatchProxyResult) {
            @Suppress("UNCHECKED_CAST")
            return patchResult as List<SayHelloEntity>?
        }
        // Null or empty input returns an empty list without touching the database.
        if (ids == null || ids.isEmpty()){
            return listOf()
        }
        val userId = UserManager.currentUser().uid.toString()
        val tableIds = ArrayList<String>(ids.size)
        // With uid 42 and ids ["7", null], the keys are "427" and "42null", because Kotlin string
        // concatenation renders null as text.
        ids.forEach {
            tableIds.add(userId + it)
        }
        return queryByTableIds(tableIds)
    }

    fun save(id: String?, state: Int) {
        if (PatchProxy.proxy(arrayOf(id, state), this, changeQuickRedirect, false, 8678, arrayOf(String::class.java, java.lang.Integer::class.java), Void::class.java).isSupported) {
            return;
        }
        // A null or empty id writes nothing.
        if (id == null || id.isEmpty()) {
            return;
        }
        val userId = UserManager.currentUser().uid.toString()
        val tableIdPrefix = userId + id
        val entity = SayHelloEntity(tableIdPrefix, userId, id, state, System.currentTimeMillis())

        // REPLACE overwrites an earlier row with the same key, so the latest state and timestamp
        // win.
        insert(entity)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: SayHelloEntity)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
