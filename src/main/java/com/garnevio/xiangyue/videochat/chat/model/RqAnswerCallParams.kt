package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * Answers an incoming call: the callee (uid), the caller (peer_uid), the call, and the answer type (1 = accept).
 */
@Keep
class RqAnswerCallParams(
    val uid: Long,
    val peer_uid: Long,
    val call_id: String,
    val answer_type: Int,
    val extra: String
)
