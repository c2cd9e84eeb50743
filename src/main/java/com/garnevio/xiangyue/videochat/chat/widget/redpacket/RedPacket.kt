package com.garnevio.xiangyue.videochat.chat.widget.redpacket

/** A falling packet of the rain: the bounds class under the name the rain view uses. */
typealias RedPacket = app.redpacket.rain.RedPacketBounds
