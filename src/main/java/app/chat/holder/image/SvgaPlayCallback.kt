package app.chat.holder.image

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGAImageView
import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y

/**
 * The view is shown only when an item arrives. The no-argument callback is empty, so that case
 * leaves the view unchanged.
 */
class SvgaPlayCallback(private val svgaView: SVGAImageView) : n_2.c_2 {

    override fun a(videoItem: y) {
        if (PatchProxy.proxy(arrayOf(videoItem), this, changeQuickRedirect, false, 2172,
                arrayOf(y::class.java), Void::class.java).isSupported) {
            return
        }
        val drawable = e_2(videoItem)
        svgaView.visibility = View.VISIBLE
        svgaView.setImageDrawable(drawable)
        svgaView.e()
    }

    override fun a() {
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
