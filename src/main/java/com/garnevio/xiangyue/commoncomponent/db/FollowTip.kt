package com.garnevio.xiangyue.commoncomponent.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 关注提示: one row per (uid, ownerId), the columns of Migration4To5.
 */
@Entity
class FollowTip {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var uid: Long = 0
    var ownerId: Long = 0
    var status: Int = 0
}
