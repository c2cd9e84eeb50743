/*
 * Once an SVGA file has been parsed, wraps the entity in an SVGADrawable, sets it on the given
 * view and starts playback. A parse error is ignored and leaves the view unchanged.
 */
package app.redpacket.rain

import android.util.Log
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaPlayCallback(private val svgaView: SVGAImageView) : SVGAParser.ParseCompletion {
    override fun onError() {
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        Log.e("siy", "svg 播放开始")
        val drawable = SVGADrawable(videoItem)
        svgaView.setImageDrawable(drawable)
        svgaView.startAnimation()
    }
}
