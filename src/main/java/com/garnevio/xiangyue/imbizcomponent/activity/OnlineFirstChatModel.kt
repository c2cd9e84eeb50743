package com.garnevio.xiangyue.imbizcomponent.activity

/** The online first chat's view model: the greeting sender of app.chat.ui.callback (ChatViewModel). */
typealias OnlineFirstChatModel = app.chat.ui.callback.ChatViewModel
