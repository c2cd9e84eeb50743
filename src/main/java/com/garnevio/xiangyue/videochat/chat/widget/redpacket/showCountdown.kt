/*
 * Shows a positive count as text. A count of zero or less hides the views, clears the rain state
 * and calls the finish listener, if one is set.
 */
package com.garnevio.xiangyue.videochat.chat.widget.redpacket

import android.view.View

internal fun RainPacketViewGroup.showCountdown(count: Int) {
    if (count <= 0) {
        countDownVg.visibility = View.GONE
        clearRainState()
        visibility = View.GONE
        redPacketRainFinishListener?.invoke()
    } else {
        countDownVg.visibility = View.VISIBLE
        countDownText.text = count.toString()
    }
}
