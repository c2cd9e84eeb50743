package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The free calls and messages the user has left. */
@Keep
class FreeCallResult(val free_call: Int, val free_msg: Int)
