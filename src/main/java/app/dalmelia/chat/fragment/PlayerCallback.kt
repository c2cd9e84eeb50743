/*
 * SVGA callback that clears the page's animation-playing flag when playback finishes; repeat, step
 * and pause events are ignored.
 */
package app.dalmelia.chat.fragment

import com.opensource.svgaplayer.SVGACallback

class PlayerCallback(private val page: ImChatFragment) : SVGACallback {
    override fun onFinished() {
        page.setAnimationPlaying(false)
    }

    override fun onRepeat() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onPause() {

    }
}
