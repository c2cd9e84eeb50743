package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * A call's state: 2 calling, 3 answered (in call), 4 refused, 5 cancelled, 6 ended.
 */
@Keep
class RspUserCallStatus(
    val call_id: String?,
    val status: Int,
    val calling_start_time: Long = 0
) {
    companion object {
        const val CALLING = 2
        const val ANSWERED = 3
        const val REFUSED = 4
        const val CANCELLED = 5
        const val ENDED = 6
    }
}
