package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One change of the user's ingots: what it was for, in (type 1) or out (type 2), how many, when (seconds). */
@Keep
class MelviTroItem(val text: String?, val type: Int, val num: Int, val created_at: Long)
