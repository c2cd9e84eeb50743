package com.garnevio.xiangyue.commoncomponent.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A greeting state per user and target: tableId is the user's uid followed by the target id (categoryId).
 */
@Entity
class SayHelloEntity(
    @PrimaryKey
    var tableId: String,
    var uid: String,
    var categoryId: String?,
    var operate: Int?,
    var updateTime: Long
)
