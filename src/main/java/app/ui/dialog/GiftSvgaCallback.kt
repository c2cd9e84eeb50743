/*
 * Receives the result of parsing an SVGA animation for a FinishTaskAnimationDialog. On success it
 * puts the given bitmap into the animation's image slot keyed "liwu", shows the drawable in the
 * dialog's svgaView, attaches FinishTaskAnimationListener and starts playback. On failure it only
 * dismisses the dialog.
 */
package app.ui.dialog

import android.graphics.Bitmap

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.R

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class GiftSvgaCallback constructor(val bitmap: Bitmap, val dialog: FinishTaskAnimationDialog) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        if (PatchProxy.proxy(arrayOf(videoItem), this, changeQuickRedirect, false, 8741, arrayOf(SVGAVideoEntity::class.java), Void::class.java).isSupported) {
            return
        }
        // The dynamic entity makes the drawable render the bitmap in place of the image the
        // animation names "liwu", so that key has to match the name inside the SVGA file.
        val assertions = SVGADynamicEntity()
        assertions.setDynamicImage(bitmap, "liwu")
        val drawable = SVGADrawable(videoItem, assertions)
        dialog.findViewById<SVGAImageView>(R.id.svgaView).setImageDrawable(drawable)
        // The callback is set before startAnimation so it receives the events of the whole
        // playback.
        dialog.findViewById<SVGAImageView>(R.id.svgaView).callback = FinishTaskAnimationListener(dialog)
        dialog.findViewById<SVGAImageView>(R.id.svgaView).startAnimation()
    }

    override fun onError() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8742, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // With no parsed animation there is nothing to play, so the dialog is closed rather than
        // left empty.
        dialog.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
