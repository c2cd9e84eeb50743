package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The chosen label ids, joined by commas. */
@Keep
data class CommitMylabReq(val labels: String)
