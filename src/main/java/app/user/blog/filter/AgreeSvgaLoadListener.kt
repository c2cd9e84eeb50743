/*
 * Plays a parsed agree animation for one list item in place of the static icon, or falls back to
 * the icon when parsing fails. On success it attaches AgreeAnimationCallback to bring the icon
 * back when playback ends. It also clears the adapter's pending animation position.
 */
package app.user.blog.filter

import android.view.View
import com.garnevio.xiangyue.torvaria.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class AgreeSvgaLoadListener constructor(
    private val holder: SquareMicroblogAdapter.ItemViewHolderCommon,
    private val owner: SquareMicroblogAdapter,
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        holder.agreeView.visibility = View.INVISIBLE
        holder.agreeSvga.setImageDrawable(drawable)
        holder.agreeSvga.startAnimation()
        holder.agreeSvga.setCallback(AgreeAnimationCallback(holder))
        holder.agreeSvga.visibility = View.VISIBLE
        // The icon is set to the agreed image now, so it is already correct when the callback
        // reveals it.
        holder.agreeView.setImageResource(R.drawable.icon_agree)
        owner.needShowAnimationPosition = null
    }

    override fun onError() {
        holder.agreeView.visibility = View.VISIBLE
        holder.agreeSvga.visibility = View.INVISIBLE
        holder.agreeView.setImageResource(R.drawable.icon_agree)
    }
}
