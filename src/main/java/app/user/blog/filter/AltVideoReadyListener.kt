package app.user.blog.filter

import android.view.View
import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y

class AltVideoReadyListener constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
    private val owner: SquareMicroblogAdapter,
) : n_2.c_2 {
    override fun a(videoItem: y) {
        val drawable = e_2(videoItem)
        holder.goToChatSvga.visibility = View.VISIBLE
        holder.goToChatSvga.setImageDrawable(drawable)
        holder.goToChatSvga.e()
        holder.goToChatView.visibility = View.INVISIBLE
        holder.goToChatSvga.setCallback(AltVideoPlaybackCallback(holder))
        // shouldSayHelloSvgUid is cleared only on this path.
        owner.shouldSayHelloSvgUid = null
    }

    /**
     * Only visibility changes here, so goToChatView keeps its current image.
     */
    override fun a() {
        holder.goToChatSvga.visibility = View.GONE
        holder.goToChatView.visibility = View.VISIBLE
    }
}
