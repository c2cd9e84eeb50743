package app.user.blog.filter

import android.view.View
import d.y.a.c_2

class VideoPlaybackCallback constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
) : c_2 {
    override fun onPause() {}

    /**
     * Shows the static agree icon again and hides agreeSvga. The other overrides leave both views
     * unchanged.
     */
    override fun b() {
        holder.agreeView.visibility = View.VISIBLE
        holder.agreeSvga.visibility = View.INVISIBLE
    }

    override fun c() {}

    override fun a(
        position: Int,
        progress: Double,
    ) {}
}
