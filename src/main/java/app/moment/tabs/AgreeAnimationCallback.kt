/*
 * Restores the static agree icon once the agree SVGA animation ends: when playback finishes,
 * iv_agree is shown again and svg_agree is hidden in the same row; step, pause and repeat events
 * are ignored.
 */
package app.moment.tabs

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.torvaria.R

import com.opensource.svgaplayer.SVGACallback

class AgreeAnimationCallback(
    private val viewHolder: RecyclerView.ViewHolder,
) : SVGACallback {
    override fun onFinished() {
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_agree).visibility =
            View.VISIBLE
        viewHolder.itemView.findViewById<SVGAImageView>(R.id.svg_agree).visibility =
            View.INVISIBLE
    }

    override fun onStep(i: Int, v: Double) {

    }

    override fun onPause() {

    }

    override fun onRepeat() {

    }
}
