/*
 * Receives the parsed say-hello animation for one row. On success it plays the animation in place
 * of the chat icon and attaches SayHelloAnimationCallback, which swaps the icon back when playback
 * ends. On a parse error it shows the icon at once.
 */
package app.user.blog.filter

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SayHelloSvgaLoadListener constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
    private val owner: SquareMicroblogAdapter,
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        holder.goToChatSvga.visibility = View.VISIBLE
        holder.goToChatSvga.setImageDrawable(drawable)
        holder.goToChatSvga.startAnimation()
        // INVISIBLE, unlike GONE, keeps goToChatView's layout space while the animation view is
        // shown.
        holder.goToChatView.visibility = View.INVISIBLE
        // This callback is what brings goToChatView back after playback.
        holder.goToChatSvga.setCallback(SayHelloAnimationCallback(holder))
        // shouldSayHelloSvgUid is cleared only on this path.
        owner.shouldSayHelloSvgUid = null
    }

    /**
     * Only visibility changes here, so goToChatView keeps its current image.
     */
    override fun onError() {
        holder.goToChatSvga.visibility = View.GONE
        holder.goToChatView.visibility = View.VISIBLE
    }
}
