/*
 * Turns a finished SVGA parse into playback on the given image view: it wraps the result in a
 * drawable, shows the view and starts animating.
 */
package app.chat.item.myaudio

import android.view.View

import com.opensource.svgaplayer.SVGAImageView

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaVideoCallback(private val svgaView: SVGAImageView) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        val svgaDrawable = SVGADrawable(videoItem)
        svgaView.visibility = View.VISIBLE
        svgaView.setImageDrawable(svgaDrawable)
        svgaView.startAnimation()
    }

    /**
     * A failed parse leaves the view's visibility and drawable unchanged.
     */
    override fun onError() = Unit
}
