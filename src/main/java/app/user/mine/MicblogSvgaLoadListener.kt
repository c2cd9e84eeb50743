/*
 * Completion callback for SVGA parsing that puts the parsed animation into the fragment's micblog
 * image view and starts playing it.
 */
package app.user.mine

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.torvaria.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class MicblogSvgaLoadListener(private val fragment: UserMineFragment) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        // If funcIntroduction() returns null or the layout has no svga_micblog view, both steps
        // are skipped without error.
        fragment.funcIntroduction()?.findViewById<SVGAImageView>(R.id.svga_micblog)?.setImageDrawable(drawable)
        fragment.funcIntroduction()?.findViewById<SVGAImageView>(R.id.svga_micblog)?.startAnimation()
    }

    override fun onError() {
    }
}
