package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * A red-packet rain the server starts during a call: its id, the call (room_id), the title, how many packets and gift
 * bags fall, and where it comes from.
 */
@Keep
class RedPacketRainConfig(
    val red_packet_id: String,
    val room_id: String?,
    val title: String?,
    val amount: Int,
    val gift_bag_num: Int,
    val session_id: Long,
    val source: Int
)
