package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The peer whose like is added or taken back. */
@Keep
data class AddAndRemoveFriend(val uid: Long)
