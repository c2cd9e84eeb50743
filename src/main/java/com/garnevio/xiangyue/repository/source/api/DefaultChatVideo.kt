package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Sets ([is_default] 0) or cancels ([is_default] 1) the video [id] as the default call video. */
@Keep
data class DefaultChatVideo(val uid: Long, val id: Long, val is_default: Int)
