package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** An uploaded file ([url]) of the user [uid]. */
@Keep
data class UpLoadChat(val uid: Long, val url: String)
