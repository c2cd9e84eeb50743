package com.garnevio.xiangyue.videochat.chat.widget.redpacket

import android.graphics.Bitmap
import app.flow.ext.flowCountDown
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun RainPacketViewGroup.collectRainCountdown(
    collector: FlowCollector<Int>,
    bitmaps: Pair<Bitmap, Bitmap?>
) {
    val pair = bitmaps
    // Both bitmaps are set before any countdown value is emitted; the second may be null.
    setRainBitmap(pair.first)
    setRainBitmap2(pair.second)
    collector.emitAll(flowCountDown(3, 0))
}
