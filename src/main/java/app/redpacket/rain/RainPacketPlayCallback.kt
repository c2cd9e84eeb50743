/*
 * Receives SVGA playback events for one SVGAImageView placed in a RainPacketViewGroup. When
 * playback finishes it logs and removes that view from the group; pause, repeat and step events do
 * nothing.
 */
package app.redpacket.rain

import android.util.Log
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.videochat.chat.widget.redpacket.RainPacketViewGroup
import com.opensource.svgaplayer.SVGACallback

/**
 * 播放完成后，移除svg视图
 */
class RainPacketPlayCallback(private val rainGroup: RainPacketViewGroup,
                             private val svgaView: SVGAImageView) : SVGACallback {

    override fun onPause() {

    }

    override fun onFinished() {
        Log.e("siy", "svg 播放结束")
        rainGroup.removeView(svgaView)
    }

    override fun onRepeat() {

    }

    override fun onStep(frame: Int, progress: Double) {

    }

}
