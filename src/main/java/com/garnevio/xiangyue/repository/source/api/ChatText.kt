package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A common message; [status] is its review state. */
@Keep
data class ChatText(val id: Long, val content: String, val status: Int, val created_at: String?)
