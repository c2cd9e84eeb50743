/*
 * Plays a parsed SVGA animation in the page's svgaFreeVideo view: success sets it as a drawable,
 * makes the view visible and starts it; an error leaves the view hidden.
 */
package app.dalmelia.chat.fragment

import util.ext.setViewGone
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.garnevio.xiangyue.imbizcomponent.R

/**
 * 功能: 免费视频动画
 */
class FreeVideoCallback2(private val page: ImChatFragment) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {

        val drawable = SVGADrawable(videoItem)
        // Each lookup goes through page.view, so if the fragment has no view these calls silently
        // do nothing.
        page.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.setImageDrawable(drawable)
        page.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.setViewGone(false)
        page.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.startAnimation()
    }

    override fun onError() {
        page.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.f()
        page.view?.findViewById<SVGAImageView>(R.id.svgaFreeVideo)?.setViewGone(true)
    }
}
