package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user the gift bag's free messages go to (uid 0 when there is none): GiftBagDialog opens a chat with her. */
@Keep
class FeedChatFemale(
    val uid: Long,
    val name: String?,
    val portrait: String?
)
