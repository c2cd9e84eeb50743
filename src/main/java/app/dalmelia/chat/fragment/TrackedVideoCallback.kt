/*
 * Plays a parsed SVGA animation on the view held in viewRef, read when parsing completes so a view
 * stored after construction is used; on parse error it calls the page's onAnimationEnd for
 * position.
 */
package app.dalmelia.chat.fragment

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.jvm.internal.Ref

class TrackedVideoCallback(
    private val viewRef: Ref.ObjectRef<SVGAImageView?>,
    private val page: ImChatFragment,
    private val position: Int
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {

        val drawable = SVGADrawable(videoItem)
        viewRef.element?.setImageDrawable(drawable)

        viewRef.element?.startAnimation()
    }

    override fun onError() {
        page.onAnimationEnd(position)
    }
}
