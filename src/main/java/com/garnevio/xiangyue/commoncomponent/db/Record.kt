package com.garnevio.xiangyue.commoncomponent.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The play state of a voice message (state 1 = listened), kept by message id.
 */
@Entity
class Record {
    @PrimaryKey
    @ColumnInfo(name = "message_id")
    var messageId: String = ""
    var state: Int = 0
    @ColumnInfo(name = "create_time")
    var createTime: Long = 0
}
