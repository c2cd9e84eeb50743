package app.user.mine

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.torvaria.R
import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y

class VideoLoadListener(private val dialog: UserMineFragment) : n_2.c_2 {

    override fun a(videoItem: y) {
        // The drawable must be set on svga_micblog before e() is called on it.
        val drawable = e_2(videoItem)
        dialog.funcIntroduction()?.findViewById<SVGAImageView>(R.id.svga_micblog)?.setImageDrawable(drawable)
        dialog.funcIntroduction()?.findViewById<SVGAImageView>(R.id.svga_micblog)?.e()
    }

    /**
     * This callback takes no action.
     */
    override fun a() {
    }
}
