/*
 * Receives the result of parsing an SVGA file. On success it wraps the entity in a drawable and
 * plays it on the view held in the ref. On failure it calls the activity's onSvgaEnd instead, so
 * the activity learns the animation will not play.
 */
package app.appraise.coroutine

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.jvm.internal.Ref

class SvgaVideoCallback(private val svgaView: Ref.ObjectRef<SVGAImageView>, private val activity: MixVideoChatActivity) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        // The view is read from the ref only when parsing completes, so whichever view the ref
        // holds at that moment is the one animated.
        svgaView.element.setImageDrawable(drawable)
        svgaView.element.startAnimation()
    }

    override fun onError() {
        activity.onSvgaEnd()
    }
}
