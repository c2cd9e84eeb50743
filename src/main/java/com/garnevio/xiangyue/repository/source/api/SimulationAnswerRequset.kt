package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The answer sent for a pairing that was not paid for: the user, the answer and the peer. */
@Keep
data class SimulationAnswerRequset(val uid: Long, val answer: Int, val peer_uid: Long)
