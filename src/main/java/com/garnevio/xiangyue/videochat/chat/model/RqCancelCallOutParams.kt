package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * Cancels a call this side placed before the peer answered.
 */
@Keep
class RqCancelCallOutParams(val call_id: String, val peer_uid: Long)
