/*
 * Receives the result of parsing an SVGA animation for one hall row. On success it plays the
 * animation in svg_say_hello, hides the say_hello image, and attaches SvgaPlayCallback so the
 * image comes back when playback ends. On failure it keeps the static image and hides the
 * animation view.
 */
package app.hall.adapter

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.privetix.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaParseCallback(val hostView: View, val adapter: HallItemAdapter) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)

        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).visibility = View.VISIBLE
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).setImageDrawable(drawable)
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).startAnimation()
        // INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift
        // while the animation plays.
        hostView.findViewById<ImageView>(R.id.say_hello).visibility = View.INVISIBLE
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).setCallback(SvgaPlayCallback(hostView))

        // Cleared only here: once the animation plays, the row binds the static icon again.
        adapter.chatUid = null
    }

    override fun onError() {
        hostView.findViewById<ImageView>(R.id.say_hello).visibility = View.VISIBLE
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).visibility = View.GONE

    }
}
