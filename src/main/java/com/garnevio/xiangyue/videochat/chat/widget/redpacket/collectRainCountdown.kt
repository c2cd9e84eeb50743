/*
 * Sets the rain bitmap and the optional gift-bag bitmap (which may be null) on the view group,
 * then forwards every value of flowCountDown(3, 0) to the collector.
 */
package com.garnevio.xiangyue.videochat.chat.widget.redpacket

import android.graphics.Bitmap
import app.flow.ext.flowCountDown
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun RainPacketViewGroup.collectRainCountdown(
    collector: FlowCollector<Int>,
    bitmaps: Pair<Bitmap, Bitmap?>
) {
    setRainBitmap(bitmaps.first)
    setGiftBagBitmap(bitmaps.second)
    collector.emitAll(flowCountDown(3, 0))
}
