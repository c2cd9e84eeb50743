package com.garnevio.xiangyue.imbizcomponent.activity

/** The online first chat's view model: the greeting sender of app.chat.ui.callback (ChatViewModel). */
typealias OnlineFirstChatModel = app.chat.ui.callback.ChatViewModel

/** The anti-cheat token that the greetings go out with (QueryWyTokenHandler sets it). */
fun OnlineFirstChatModel.setYdToken(token: String) {
    ydToken = token
}
