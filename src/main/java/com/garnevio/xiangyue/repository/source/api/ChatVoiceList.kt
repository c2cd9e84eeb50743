package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** The user's greeting voices. */
@Keep
class ChatVoiceList(val cardList: List<ChatVoice>?)

/** The same list under the name the online first chat's fetchers use. */
typealias GetChatVoiceList = ChatVoiceList
