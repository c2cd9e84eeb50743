package com.garnevio.xiangyue.commoncomponent.utils.stream

/** The stream engine's control (rooms, preview, publishing and playing streams) under the name the screens use. */
typealias IStreamOperator = app.live.room.LiveRoomController
