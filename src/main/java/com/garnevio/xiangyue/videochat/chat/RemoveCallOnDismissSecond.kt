/*
 * Dismisses the dialog, then cancels the activity's call if chatParams is set, passing an empty
 * call id when none exists.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog

internal class RemoveCallOnDismissSecond(private val activity: MixVideoChatActivity) :
    (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        activity.chatParams?.let {
            activity.cancelCall(it.callId ?: "", it.peerId)
        }
    }
}
