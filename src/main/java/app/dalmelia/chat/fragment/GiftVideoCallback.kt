/*
 * Starts a parsed SVGA animation on the given view; a null view makes both steps no-ops, and parse
 * errors are ignored.
 */
package app.dalmelia.chat.fragment

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class GiftVideoCallback(private val videoView: SVGAImageView?) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        videoView?.setImageDrawable(drawable)

        videoView?.startAnimation()
    }

    override fun onError() {

    }
}
