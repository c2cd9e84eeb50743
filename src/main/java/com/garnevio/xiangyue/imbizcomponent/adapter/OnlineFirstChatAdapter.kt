package com.garnevio.xiangyue.imbizcomponent.adapter

/** The online first chat's groups of users: app.gift.wall.FirstChatAdapter. */
typealias OnlineFirstChatAdapter = app.gift.wall.FirstChatAdapter
