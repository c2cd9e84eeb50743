/*
 * Dialog callback that dismisses the dialog, then requests a hang-up of the current call through
 * the activity's videoChatPresenter.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.videochat.chat.model.RqHangupCallParams

class MixVideoChatActivityBeginVideoChat5Hangup(private val activity: MixVideoChatActivity) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 105, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        dialog.dismiss()
        // With null videoChatParams, only the dismiss happens.
        activity.videoChatParams?.let {
            // Only send one hang-up request
            if (!activity.isHangingUp) {
                // The flag is on the activity, which MixVideoChatActivityBeginVideoChat52Hangup
                // also checks, so across both handlers just one request goes out.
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
