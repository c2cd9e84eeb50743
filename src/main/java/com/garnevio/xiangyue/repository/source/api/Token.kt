package com.garnevio.xiangyue.repository.source.api

/** A token the server hands out, with the time it ends (ms). */
data class Token(val token: String? = null, val expire_time: Long = 0)
