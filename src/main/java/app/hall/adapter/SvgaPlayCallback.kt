/*
 * Restores a row's static say_hello image after its SVGA animation finishes, setting it to
 * home_send_msg_icon and hiding the animation view; pause, step and repeat events are ignored.
 */
package app.hall.adapter

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.privetix.R
import com.opensource.svgaplayer.SVGACallback

class SvgaPlayCallback(val hostView: View) : SVGACallback {

    override fun onFinished() {
        hostView.findViewById<ImageView>(R.id.say_hello).setImageResource(R.drawable.home_send_msg_icon)
        hostView.findViewById<ImageView>(R.id.say_hello).visibility = View.VISIBLE
        hostView.findViewById<SVGAImageView>(R.id.svg_say_hello).visibility = View.GONE
    }

    override fun onPause() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onRepeat() {

    }
}
