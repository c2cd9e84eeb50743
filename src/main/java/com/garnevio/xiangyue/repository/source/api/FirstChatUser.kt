package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A user of the online first-chat list; [send] once the current user has written to them. */
@Keep
data class FirstChatUser(
    val uid: Long = 0,
    val nick: String? = null,
    val portrait: String? = null,
    var send: Boolean = false
) {
    val isSend: Boolean
        get() = send
}
