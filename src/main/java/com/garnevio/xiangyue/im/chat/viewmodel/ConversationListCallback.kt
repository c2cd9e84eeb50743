package com.garnevio.xiangyue.im.chat.viewmodel

/** The message tab's first page of conversations: app.chat.viewmodel.ConversationListCallback. */
typealias ConversationListCallback = app.chat.viewmodel.ConversationListCallback
