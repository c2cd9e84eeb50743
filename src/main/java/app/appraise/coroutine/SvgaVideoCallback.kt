package app.appraise.coroutine

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y
import kotlin.jvm.internal.Ref

class SvgaVideoCallback(private val svgaView: Ref.ObjectRef<SVGAImageView>, private val activity: MixVideoChatActivity) : n_2.c_2 {
    /**
     * Reads svgaView.element when the callback fires, so the ref must already hold the view.
     */
    override fun a(videoItem: y) {
        val drawable = e_2(videoItem)
        svgaView.element.setImageDrawable(drawable)
        svgaView.element.e()
    }

    override fun a() {
        // The no-argument callback only notifies the activity and leaves the view in place.
        activity.onSvgaEnd()
    }
}
