package app.redpacket.rain

/** A red-packet rain of a call, under the name the submitting code uses. */
typealias FileNames = com.garnevio.xiangyue.videochat.chat.redpacket.rain.FileNames
