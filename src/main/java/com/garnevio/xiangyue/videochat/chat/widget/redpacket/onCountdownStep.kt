/*
 * Turns each countdown step into view changes. Step 3 shows the group and fills in and starts the
 * rain. Steps 2 and 1 swap the number image. Step 0 hides the countdown group, clears the rain
 * state and starts the next countdown with the given scope. Any other value does nothing.
 */
package com.garnevio.xiangyue.videochat.chat.widget.redpacket

import android.view.View
import app.redpacket.rain.fadeIn
import app.redpacket.rain.fadeOut
import androidx.lifecycle.LifecycleCoroutineScope
import com.garnevio.xiangyue.videochat.R

internal fun RainPacketViewGroup.onCountdownStep(step: Int, scope: LifecycleCoroutineScope) {
    when (step) {
        0 -> {
            redPacketCountdownGroup.visibility = View.GONE
            redPacketCountdownGroup.fadeOut()
            clearRainState()
            startCountdown(scope)
        }
        1 -> redPacketImage.setImageResource(R.drawable.red_packet_1)
        2 -> redPacketImage.setImageResource(R.drawable.red_packet_2)
        3 -> {
            visibility = View.VISIBLE
            redPacketCountdownGroup.fadeIn()
            redPacketImage.setImageResource(R.drawable.red_packet_3)
            //设置所有的需要数据
            redPacketRain.reset()
            redPacketRain.setTitle(redPacketTitle.orEmpty())
            //红包金额
            redPacketRain.setAmount(redPacketData.mAmount)
            //红包个数
            redPacketRain.setPacketCount(redPacketData.giftBagNum)
            redPacketRain.setStartTime(System.currentTimeMillis())
            redPacketRain.start()
        }
    }
}
