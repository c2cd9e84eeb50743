/*
 * Room DAO over the onlinechat table. Every query is limited to one ownerId, and uid, ownerId and
 * time are passed as strings.
 */
package app.chat.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garnevio.xiangyue.commoncomponent.db.OnlineChat

@Dao
interface OnlineChatDao {

    @Query("SELECT * FROM onlinechat WHERE uid = :uid AND ownerId = :ownerId")
    fun find(uid: String, ownerId: String): OnlineChat?

    @Query("SELECT * FROM onlinechat WHERE ownerId = :ownerId")
    fun findByOwner(ownerId: String): List<OnlineChat?>

    /**
     * Room binds each element of uids as its own parameter inside the IN list.
     */
    @Query("SELECT * FROM onlinechat where uid in (:uids) AND ownerId = :ownerId")
    fun findByUidsAndOwner(uids: List<String?>, ownerId: String): List<OnlineChat>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(onlineChat: OnlineChat)

    /**
     * Only that owner's rows whose time sorts below lastTime are removed. Other owners' rows stay.
     */
    @Query("DELETE FROM onlinechat WHERE time < :lastTime AND ownerId = :ownerId")
    fun deleteBefore(lastTime: String, ownerId: String)
}
