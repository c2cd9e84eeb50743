/*
 * Closes the withdraw page when a dialog action fires, with no navigation in between.
 */
package com.garnevio.xiangyue.finance

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class CloseAction(private val activity: WithdrawActivity) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        // If the redirect supports this call, it takes over and the activity stays open.
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 5572, arrayOf(Dialog::class.java), Void::class.java).isSupported) {
            return
        }
        activity.removeFromStack()
        activity.finish()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
