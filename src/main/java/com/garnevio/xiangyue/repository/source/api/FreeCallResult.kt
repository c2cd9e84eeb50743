package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The free video calls the user has left. */
@Keep
class FreeCallResult(val num: Int)
