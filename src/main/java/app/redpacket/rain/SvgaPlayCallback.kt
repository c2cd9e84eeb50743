package app.redpacket.rain

import android.util.Log
import com.opensource.svgaplayer.SVGAImageView
import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y

class SvgaPlayCallback(private val svgaView: SVGAImageView) : n_2.c_2 {
    override fun a() {
    }

    /**
     * Wraps the loaded item in a drawable and starts playback on the given view.
     */
    override fun a(videoItem: y) {
        Log.e("siy", "svg 播放开始")
        val drawable = e_2(videoItem)
        svgaView.setImageDrawable(drawable)
        svgaView.e()
    }
}
