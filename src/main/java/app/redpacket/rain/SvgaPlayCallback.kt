package app.redpacket.rain

import android.util.Log
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADrawable as e_2
import com.opensource.svgaplayer.SVGAParser as n_2
import com.opensource.svgaplayer.SVGAVideoEntity as y

class SvgaPlayCallback(private val svgaView: SVGAImageView) : n_2.ParseCompletion {
    override fun onError() {
    }

    /**
     * Wraps the loaded item in a drawable and starts playback on the given view.
     */
    override fun onComplete(videoItem: y) {
        Log.e("siy", "svg 播放开始")
        val drawable = e_2(videoItem)
        svgaView.setImageDrawable(drawable)
        svgaView.startAnimation()
    }
}
