package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A page of the like list: [offset] items skipped, at most [count] returned. */
@Keep
data class GetLikeListRequest(val offset: Int, val count: Int)
