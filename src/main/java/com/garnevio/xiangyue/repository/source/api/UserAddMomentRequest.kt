package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A new moment of [uid]: its [content] and the urls of its [pics]. */
@Keep
data class UserAddMomentRequest(val uid: Long, val content: String, val pics: List<String>)
