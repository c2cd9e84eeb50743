package app.user.blog.filter

import android.view.View
import com.garnevio.xiangyue.torvaria.R
import d.y.a.e_2
import d.y.a.n_2
import d.y.a.y

class VideoReadyListener constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
    private val owner: SquareMicroblogAdapter,
) : n_2.c_2 {
    /**
     * Hides the static icon behind the animation, then clears needShowAnimationPosition. Only this
     * path resets it.
     */
    override fun a(videoItem: y) {
        val drawable = e_2(videoItem)
        holder.agreeView.visibility = View.INVISIBLE
        holder.agreeSvga.setImageDrawable(drawable)
        holder.agreeSvga.e()
        holder.agreeSvga.setCallback(VideoPlaybackCallback(holder))
        holder.agreeSvga.visibility = View.VISIBLE
        // Set while agreeView is hidden, so the icon is already correct when it is shown again.
        holder.agreeView.setImageResource(R.drawable.icon_agree)
        owner.needShowAnimationPosition = null
    }

    /**
     * Falls back to the static icon and leaves needShowAnimationPosition unchanged.
     */
    override fun a() {
        holder.agreeView.visibility = View.VISIBLE
        holder.agreeSvga.visibility = View.INVISIBLE
        holder.agreeView.setImageResource(R.drawable.icon_agree)
    }
}
