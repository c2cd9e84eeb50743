/*
 * Parse callback for an SvgaDialog's animation. On success it plays the animation in the dialog's
 * svgaView and starts the dialog's countdown; on failure it dismisses the dialog.
 */
package app.videochat.reward

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.garnevio.xiangyue.videochat.R

class SvgaPlayCallback(private val dialog: SvgaDialog) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        dialog.findViewById<SVGAImageView>(R.id.svgaView).setImageDrawable(drawable)
        dialog.findViewById<SVGAImageView>(R.id.svgaView).startAnimation()

        // The countdown starts only after playback has begun, so a failed parse never starts it.
        dialog.startCountdownFor(3)
    }

    override fun onError() {
        dialog.dismiss()
    }
}
