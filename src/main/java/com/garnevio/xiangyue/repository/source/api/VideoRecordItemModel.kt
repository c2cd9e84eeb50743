package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One video call of the call log: the other side, when (unix seconds), how long (seconds) and whether the user placed it. */
@Keep
data class VideoRecordItemModel(
    val peer_info: VideoRecordPeerInfo? = null,
    val created_at: Long = 0,
    val duration: Long = 0,
    val is_caller: Boolean = false
)
