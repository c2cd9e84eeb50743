/*
 * Room access to CommonUseTable rows keyed by tableId: inserting an existing tableId replaces that
 * row, and deleteExpired skips rows whose expirationTime is null, because SQL comparisons with
 * NULL are never true.
 */
package app.commonuse.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.commonuse.entity.CommonUseTable

@Dao
interface CommonUseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: CommonUseTable)

    @Delete
    fun delete(entity: CommonUseTable)

    @Query("SELECT * FROM CommonUseTable WHERE tableId = :keystr")
    fun findByTableId(keystr: String): CommonUseTable?

    @Query("DELETE FROM CommonUseTable WHERE expirationTime < :lastTime")
    fun deleteExpired(lastTime: Long)
}
