package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The answer of uid to the match order ask_no from peer_uid: ack_type 1 accept, 2 refuse (call_type 2 = video). */
@Keep
class PairingAnswerRequset(
    val uid: Long,
    val ack_type: Int,
    val ask_no: String,
    val peer_uid: Long,
    val call_type: Int
)
