/*
 * Room DAO for chat records: lookup by message_id, insert that replaces an existing row, and
 * deletion by age.
 */
package app.chat.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garnevio.xiangyue.commoncomponent.db.Record

@Dao
interface RecordDao {

    @Query("SELECT * FROM record WHERE message_id = :messageId")
    fun findByMessageId(messageId: String): Record?

    @Query("SELECT * FROM record WHERE message_id IN (:ids)")
    fun findByMessageIds(ids: List<Long>): List<Record>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: Record)

    /**
     * Removes each row whose create_time is below time. With time 1000, a row at 999 is deleted
     * and a row at 1000 stays.
     */
    @Query("DELETE FROM record WHERE :time > create_time")
    fun deleteOlderThan(time: Long)
}
