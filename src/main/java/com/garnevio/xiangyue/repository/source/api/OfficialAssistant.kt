package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The official assistant's post shown on top of the friends list while [is_show]; [created_at] in seconds. */
@Keep
class OfficialAssistant(
    val is_show: Boolean,
    val nick: String?,
    val portrait: String?,
    val content: String?,
    val pics: List<String>?,
    val created_at: Long?
)
