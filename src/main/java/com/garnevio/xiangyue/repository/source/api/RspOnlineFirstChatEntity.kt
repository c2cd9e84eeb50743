package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The online first chat's groups of users who came online, newest first (GSUserApi.onlineFirstChat). */
@Keep
data class RspOnlineFirstChatEntity(val list: List<FirstChatItemModel>? = null)
