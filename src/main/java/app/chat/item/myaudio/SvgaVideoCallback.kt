package app.chat.item.myaudio

import android.view.View

import com.opensource.svgaplayer.SVGAImageView

import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y

class SvgaVideoCallback(private val svgaView: SVGAImageView) : n_2.c_2 {

    override fun a(videoItem: y) {
        val svgaDrawable = e_2(videoItem)
        svgaView.visibility = View.VISIBLE
        svgaView.setImageDrawable(svgaDrawable)
        svgaView.e()
    }

    /**
     * The no-argument callback leaves the view's visibility and drawable unchanged.
     */
    override fun a() = Unit
}
