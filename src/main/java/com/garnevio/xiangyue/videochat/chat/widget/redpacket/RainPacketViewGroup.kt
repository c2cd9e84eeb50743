package com.garnevio.xiangyue.videochat.chat.widget.redpacket

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.flow.ext.flowCountDown
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.chat.redpacket.rain.RedPacketRain
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The red-packet rain over the call: a 3-2-1 countdown (onCountdownStep), then the packets fall (redPacketData) for
 * their duration with the seconds left shown (showCountdown); taps on packets and gift bags count into redPacketRain,
 * and redPacketRainFinishListener runs when the rain ends.
 */
class RainPacketViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var redPacketRain: RedPacketRain = RedPacketRain("", null, 0, 0)
    var redPacketTitle: String? = null
    var redPacketRainFinishListener: (() -> Unit)? = null
    private var countdown: Job? = null
    private var startJob: Job? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_red_packet_rain, this, true)
        visibility = View.GONE
    }

    val redPacketData: RainPacketView = findViewById(R.id.rain_packet_view)
    val redPacketCountdownGroup: View = findViewById(R.id.red_packet_countdown_group)
    val redPacketImage: ImageView = findViewById(R.id.red_packet_countdown_image)
    val countDownVg: View = findViewById(R.id.rain_countdown_group)
    val countDownText: TextView = findViewById(R.id.rain_countdown_text)

    init {
        redPacketData.itemPacketClick = {
            if (it.packetType == RainPacketView.TYPE_GIFT_BAG) redPacketRain.propsClickNum++ else redPacketRain.redPacketClickNum++
        }
    }

    fun setRainBitmap(bitmap: Bitmap) {
        redPacketData.redPacketBitmap = bitmap
    }

    fun setGiftBagBitmap(bitmap: Bitmap?) {
        redPacketData.giftBagBitmap = bitmap
    }

    /** Starts the rain: amount packets and giftBagNum gift bags fall after the 3-2-1 countdown. */
    fun start(scope: LifecycleCoroutineScope, rain: RedPacketRain, title: String?, amount: Int, giftBagNum: Int) {
        redPacketRain = rain
        redPacketTitle = title
        redPacketData.mAmount = amount
        redPacketData.giftBagNum = giftBagNum
        val packet = BitmapFactory.decodeResource(resources, R.drawable.red_packet)
        startJob = flow<Int> { collectRainCountdown(this, packet to null) }
            .onEach { onCountdownStep(it, scope) }
            .catch { onCountdownError() }
            .launchIn(scope)
    }

    /** The packets fall; the seconds they have left count down to 0, which ends the rain. */
    fun startCountdown(scope: LifecycleCoroutineScope) {
        redPacketData.start()
        countdown?.cancel()
        countdown = flowCountDown(redPacketData.duration, 0).onEach { showCountdown(it) }.launchIn(scope)
    }

    /** Stops the falling packets. */
    fun clearRainState() {
        startJob?.cancel()
        countdown?.cancel()
        redPacketData.stop()
    }
}
