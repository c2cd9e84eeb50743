/*
 * Once DebouncedClickListener lets a click through, sets the held video message's sendStatus to 1.
 */
package im.message.holder.video

import android.view.View
import app.im.chat.video.VideoMessage
import ui.listener.DebouncedClickListener

class ResendClickListener(private val message: VideoMessage) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        // back to the sending state
        message.sendStatus = 1
    }

}
