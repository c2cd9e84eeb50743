/*
 * A no-argument callback that closes the withdraw page by removing the activity from the stack and
 * then finishing it, in that order.
 */
package com.garnevio.xiangyue.finance

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class FetchDataFinishAction(private val activity: WithdrawActivity) : () -> Unit {
    override fun invoke() {
        // Skipped when the redirect supports it.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5569, arrayOf(), Void::class.java).isSupported) {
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
