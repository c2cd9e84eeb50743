/*
 * Receives the result of decoding an SVGA asset and plays it on the view it was built with.
 */
package app.chat.holder.gift

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

internal class SvgaLoadCallback(private val svgaView: SVGAImageView) : SVGAParser.ParseCompletion {
    /**
     * Wraps the decoded entity in a drawable, makes the view visible, sets the drawable and starts
     * playback.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        svgaView.visibility = View.VISIBLE
        svgaView.setImageDrawable(drawable)
        svgaView.startAnimation()
    }

    /**
     * Decode failures are ignored, and the view keeps whatever visibility it had before.
     */
    override fun onError() {}
}
