package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** One group of the online first-chat list: the users who came online at [created_at] (seconds). */
@Keep
data class FirstChatItemModel(
    val title: String? = null,
    val created_at: Long = 0,
    val user_infos: List<FirstChatUser>? = null
)
