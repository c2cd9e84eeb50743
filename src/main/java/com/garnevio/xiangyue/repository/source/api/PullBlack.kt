package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Adds ([type] 1) or removes ([type] 2) [uid] on the black list. */
@Keep
data class PullBlack(val uid: Long, val type: Int)
