package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A user on the black list, as its page lists them. */
@Keep
data class BlackListItemEntity(val uid: Long = 0, val nick: String? = null, val portrait: String? = null)
