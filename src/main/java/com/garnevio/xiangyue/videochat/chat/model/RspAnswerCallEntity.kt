package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * The answered call: its id, the stream this side publishes (push_addr) and the one it plays (pull_addr).
 */
@Keep
class RspAnswerCallEntity(
    val call_id: String?,
    val push_addr: String?,
    val pull_addr: String?,
    val calling_start_time: Long = 0
)
