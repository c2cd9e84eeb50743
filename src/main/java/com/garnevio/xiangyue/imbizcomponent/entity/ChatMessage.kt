package com.garnevio.xiangyue.imbizcomponent.entity

/** A message of a chat as the chat screens handle it: the IM message class app.im.entity.ConversationBase. */
typealias ChatMessage = app.im.entity.ConversationBase
