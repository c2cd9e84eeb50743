package com.garnevio.xiangyue.commoncomponent.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A greeting sent from the online first chat: the peer (uid), when (time, millis as text) and by whom (ownerId).
 */
@Entity
class OnlineChat {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var uid: String? = null
    var time: String? = null
    var ownerId: String? = null
}
