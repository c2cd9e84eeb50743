package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The call's tip text changed (desc, empty to hide it) for the call callId.
 */
@Keep
class VideoChatRechargeDescEntity(
    val desc: String?,
    @SerializedName("call_id") val callId: String
)
