package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * Turns a user's camera on (1) or off (0) during the call.
 */
@Keep
class RqOpenOrCloseCameraParams(val call_id: String, val status: Int, val user_id: Long)
