package com.garnevio.xiangyue.repository.source.api

/** The message tab's pinned conversations (GSUserApi.getTopList) and the system conversation shown above them. */
class TopList {
    var list: MutableList<ConversationItemEntity>? = null
    var systemConversation: ConversationItemEntity? = null
}
