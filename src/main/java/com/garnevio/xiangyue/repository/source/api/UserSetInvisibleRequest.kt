package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** Hides the user from [peer_uid] ([state] 1) or shows them again (0): the chat card's and the message list's invisible switch. */
@Keep
data class UserSetInvisibleRequest(val peer_uid: Long, val state: Int)
