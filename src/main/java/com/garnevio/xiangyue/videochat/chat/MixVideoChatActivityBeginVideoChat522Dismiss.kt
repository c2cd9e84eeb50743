/*
 * Stateless dialog callback, shared as one object instance, whose only effect is to dismiss the
 * dialog it is given.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object MixVideoChatActivityBeginVideoChat522Dismiss : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        // If a Robust patch handles this call, the dismiss below is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 107, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        dialog.dismiss()
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
