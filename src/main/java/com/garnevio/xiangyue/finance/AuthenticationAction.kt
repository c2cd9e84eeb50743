/*
 * Opens authentication through the activity's jump service when a dialog action fires. Only the
 * callback that the jump service invokes finishes the page, first removing the activity from the
 * stack and then finishing it.
 */
package com.garnevio.xiangyue.finance

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class AuthenticationAction(private val activity: WithdrawActivity) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        // A supported redirect replaces this body entirely.
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 5571, arrayOf(Dialog::class.java), Void::class.java).isSupported) {
            return
        }
        WithdrawActivity.jumpServiceOf(activity).jumpToAuthentication(activity, true) {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5570, arrayOf(), Void::class.java).isSupported) {
                return@jumpToAuthentication
            }
            activity.removeFromStack()
            activity.finish()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
