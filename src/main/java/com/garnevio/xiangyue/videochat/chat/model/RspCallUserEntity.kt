package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * The call placed by prepareCall: its id and the caller's (push_addr) and callee's (pull_addr) streams.
 */
@Keep
class RspCallUserEntity(
    val call_id: String?,
    val push_addr: String?,
    val pull_addr: String?
)
