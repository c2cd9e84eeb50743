package app.appraise.coroutine

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.opensource.svgaplayer.SVGADrawable as e_2
import com.opensource.svgaplayer.SVGAParser as n_2
import com.opensource.svgaplayer.SVGAVideoEntity as y
import kotlin.jvm.internal.Ref

class SvgaVideoCallback(private val svgaView: Ref.ObjectRef<SVGAImageView>, private val activity: MixVideoChatActivity) : n_2.ParseCompletion {
    /**
     * Reads svgaView.element when the callback fires, so the ref must already hold the view.
     */
    override fun onComplete(videoItem: y) {
        val drawable = e_2(videoItem)
        svgaView.element.setImageDrawable(drawable)
        svgaView.element.startAnimation()
    }

    override fun onError() {
        // The no-argument callback only notifies the activity and leaves the view in place.
        activity.onSvgaEnd()
    }
}
