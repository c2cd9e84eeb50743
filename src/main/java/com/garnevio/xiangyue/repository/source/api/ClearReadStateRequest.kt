package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Marks the likes received up to [time] (ms) as read. */
@Keep
data class ClearReadStateRequest(val time: Long)
