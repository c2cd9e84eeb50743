package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The users of a one-click chat task ([task_id]) that the man ([uid]) wants replaced by others. */
@Keep
data class ManRePickupRequest(val ids: List<Long>, val task_id: String, val uid: Long)
