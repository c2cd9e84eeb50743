/*
 * Receives the result of an SVGA parse and drives the fragment's svgaFreeVideo view. On success it
 * shows the animation and plays it; on failure it hides the view. Each step looks the view up
 * again and is skipped when the fragment has no view.
 */
package app.dalmelia.chat.fragment

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.garnevio.xiangyue.imbizcomponent.R
import util.ext.setViewGone

class FreeVideoCallback(private val fragment: ImChatFragment) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        // The drawable is set before the view is shown and started, so playback runs on the parsed
        // animation.
        val drawable = SVGADrawable(videoItem)
        fragment
            .view
            ?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)
            ?.setImageDrawable(drawable)
        fragment.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.setViewGone(false)
        fragment.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.startAnimation()
    }

    override fun onError() {
        fragment.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.f()
        fragment.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.setViewGone(true)
    }
}
