package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * A user of the like list; [relation] 2 is a mutual like, 1 a one-sided one; [msg_num] unread messages;
 * [is_set_invisible] whether the user hides from this user.
 */
@Keep
class LikeItem(
    val uid: Long,
    val nick: String?,
    val portrait: String?,
    val gender: Int,
    val online_status: Int,
    var relation: Int,
    var msg_num: Int,
    var is_set_invisible: Boolean = false
)
