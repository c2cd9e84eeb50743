/*
 * Room entity for one stored row: tableId is the primary key, and every other column may be null.
 */
package app.commonuse.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CommonUseTable (
    @PrimaryKey
    val tableId: String,
    val uid: String?,
    val datakey: String?,
    val datavalue: String?,
    val extra: String?,
    val expirationTime:Long?,
    val onlyOneTime:Int?
    )
