/*
 * Dialog click handler that closes the dialog and then returns the user from the given video chat
 * activity to home through ChatNavigator.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.app.common.util.ChatNavigator

class MixVideoChatActivityBackToHome(private val activity: MixVideoChatActivity) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        // A supporting Robust patch replaces this whole body, so neither step runs.
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 109, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        dialog.dismiss()
        ChatNavigator.backToHome(activity)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
