package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A chat picture; [status] is its review state. */
@Keep
data class ChatPic(val id: Long, val url: String, val status: Int)
