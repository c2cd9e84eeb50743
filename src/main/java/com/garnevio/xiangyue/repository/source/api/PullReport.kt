package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Takes back the report of [uid]. */
@Keep
data class PullReport(val uid: Long)
