package com.garnevio.xiangyue.videochat.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The push that the balance runs short during a call: the text to show and when the server raised it.
 */
@Keep
class VideoChatRechargeTipsEntity(
    val tips: String?,
    @SerializedName("event_time") val eventTime: Long
)
