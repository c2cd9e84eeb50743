package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep

/**
 * The push that a user of the call turned the camera on (status 1) or off (0).
 */
@Keep
class OpenOrCloseCameraEntity(val call_id: String?, val status: Int, val user_id: Long)
