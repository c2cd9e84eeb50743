package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * Refuses an incoming call; Gson writes the property names as the keys.
 */
@Keep
class RqRejectCallParams(val uid: Long, val peer_uid: Long, val call_id: String)
