package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The free chat messages the user has left. */
@Keep
class FreeImResult(val num: Int)
