/*
 * Receives the result of an SVGA asset decode. On success it wraps the entity in an SVGADrawable,
 * makes the target view visible and starts playback; a decode error leaves the view as it was.
 */
package im.chat.item.view

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaLoadCallback(val view: SVGAImageView): SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        view.visibility = View.VISIBLE
        view.setImageDrawable(drawable)
        view.startAnimation()
    }

    override fun onError() {

    }
}
