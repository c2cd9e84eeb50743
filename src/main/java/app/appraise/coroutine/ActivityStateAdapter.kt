/*
 * Maps the intimacy error dialog's two buttons onto the activity's handleAction, with confirm
 * sending code 8 and close sending code 7.
 */
package app.appraise.coroutine

import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import app.ui.dialog.IntimacyErrorDialog

class ActivityStateAdapter(private val activity: MixVideoChatActivity) : IntimacyErrorDialog.ClickListener {
    override fun onConfirm() {
        activity.handleAction(8)
    }

    override fun onClose() {
        activity.handleAction(7)
    }
}
