package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The users the server picked in place of those asked (none when there is nobody else). */
@Keep
data class ManRePickupResult(val users: List<FeedChatFemale>? = null)
