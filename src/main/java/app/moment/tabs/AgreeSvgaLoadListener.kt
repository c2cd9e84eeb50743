/*
 * Handles the result of decoding the agree SVGA asset for one row. On success it plays the
 * animation over the hidden icon, hands the end of playback to AgreeAnimationCallback and clears
 * the adapter's pending agreedBlog. On failure it only shows the static agreed icon.
 */
package app.moment.tabs

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.torvaria.R

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class AgreeSvgaLoadListener(
    private val viewHolder: RecyclerView.ViewHolder,
    private val adapter: MicroblogAdapter
) : SVGAParser.ParseCompletion {
    override fun onError() {
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_agree).visibility = View.VISIBLE
        viewHolder.itemView.findViewById<SVGAImageView>(R.id.svg_agree).visibility =
            View.INVISIBLE
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_agree)
            .setImageResource(R.drawable.icon_agree)
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_agree).visibility =
            View.INVISIBLE
        viewHolder.itemView.findViewById<SVGAImageView>(R.id.svg_agree).setImageDrawable(drawable)
        viewHolder.itemView.findViewById<SVGAImageView>(R.id.svg_agree).startAnimation()
        viewHolder.itemView.findViewById<SVGAImageView>(R.id.svg_agree)
            .setCallback(AgreeAnimationCallback(viewHolder))
        viewHolder.itemView.findViewById<SVGAImageView>(R.id.svg_agree).visibility =
            View.VISIBLE
        // The icon is set while it is hidden, so it already shows the agreed image when
        // AgreeAnimationCallback makes it visible again.
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_agree)
            .setImageResource(R.drawable.icon_agree)
        // Clearing it keeps later binds of this row from starting the animation again.
        adapter.agreedBlog = null
    }
}
