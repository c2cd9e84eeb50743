package com.garnevio.xiangyue.videochat.chat.redpacket.rain

/**
 * One red-packet rain of a call: which rain (redPacketId) in which call (roomId), its title, how many packets and gift
 * bags fall, when it started, how many of each the user tapped, and whether its reward was taken (opened).
 */
class RedPacketRain(
    val redPacketId: String,
    val roomId: String?,
    val sessionId: Long,
    val source: Int,
    val isAutoOpen: Boolean = false
) {
    var redPacketClickNum = 0
    var propsClickNum = 0
    var title = ""
        private set
    var amount = 0
        private set
    var packetCount = 0
        private set
    var startTime = 0L
        private set
    var running = false
        private set
    private var opened = false

    /** The reward was taken: the rain is over for this user. */
    fun isEnded(): Boolean = opened

    fun setOpened(opened: Boolean) {
        this.opened = opened
    }

    /** Clears the taps and stops the rain, ready for a new start. */
    fun reset() {
        redPacketClickNum = 0
        propsClickNum = 0
        running = false
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setAmount(amount: Int) {
        this.amount = amount
    }

    fun setPacketCount(count: Int) {
        this.packetCount = count
    }

    fun setStartTime(time: Long) {
        this.startTime = time
    }

    fun start() {
        running = true
    }
}
