package app.hall.adapter

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.privetix.R
import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y

class SvgaParseCallback(val hostView: View, val presenter: HallItemAdapter) : n_2.c_2 {

    override fun a(videoItem: y) {
        val drawable = e_2(videoItem)

        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).visibility = View.VISIBLE
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).setImageDrawable(drawable)
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).e()
        // INVISIBLE, not GONE, so the icon keeps its layout space while the animation shows.
        hostView.findViewById<ImageView>(R.id.say_hello).visibility = View.INVISIBLE
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).setCallback(SvgaPlayCallback(hostView))

        // Cleared only here. The no-argument a() leaves pendingSayHello as it is.
        presenter.pendingSayHello = null
    }

    /**
     * Shows the static icon and hides the SVGA view.
     */
    override fun a() {
        hostView.findViewById<ImageView>(R.id.say_hello).visibility = View.VISIBLE
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).visibility = View.GONE

    }
}
