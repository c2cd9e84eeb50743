package app.redpacket.rain

import app.finance.GSUserApi
import com.garnevio.xiangyue.videochat.chat.redpacket.rain.RedPacketRain

/** Submitting a red-packet rain under the name the call screen uses: redPacketRainSubmit. */
object RedPacketRainSubmit {
    fun submitRedPacketRain(userApi: GSUserApi, bean: RedPacketRain) = redPacketRainSubmit(userApi, bean)
}
