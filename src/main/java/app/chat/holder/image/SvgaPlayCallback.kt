/*
 * Receives the result of decoding an SVGA asset and plays it in the given view. MyImgHolder uses
 * it for the loading animation shown while an image is sending.
 */
package app.chat.holder.image

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaPlayCallback(private val svgaView: SVGAImageView) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        if (PatchProxy.proxy(arrayOf(videoItem), this, changeQuickRedirect, false, 2172,
                arrayOf(SVGAVideoEntity::class.java), Void::class.java).isSupported) {
            return
        }
        // The view is made visible only here, so until decoding completes it keeps the visibility
        // bind left it with.
        val drawable = SVGADrawable(videoItem)
        svgaView.visibility = View.VISIBLE
        svgaView.setImageDrawable(drawable)
        svgaView.startAnimation()
    }

    /**
     * A failed decode is ignored: the view keeps its earlier visibility and no animation starts.
     */
    override fun onError() {
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
