/*
 * Dialog callback that closes the dialog and asks the activity's presenter to hang up the current
 * call, using the call id from videoChatParams.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.videochat.chat.model.RqHangupCallParams

class MixVideoChatActivityBeginVideoChat52Hangup(private val activity: MixVideoChatActivity) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 106, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        dialog.dismiss()
        // Nothing is sent when videoChatParams is null, because there is no call id.
        activity.videoChatParams?.let {
            // Only send one hang-up request
            if (!activity.isHangingUp) {
                // The flag lives on the activity, so it also blocks the other hang-up dialog
                // handler.
                activity.isHangingUp = true
                activity.videoChatPresenter.hangupCall(RqHangupCallParams(it.callId))
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
