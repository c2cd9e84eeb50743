package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A chat video; [status] is its review state and [buss_type] 1 marks the default call video. */
@Keep
data class ChatVideo(val id: Long, val url: String, val status: Int, var buss_type: Int) {
    /** The review state under the name the chat video list reads (ChatVideoAdapter). */
    val stat: Int get() = status
}
