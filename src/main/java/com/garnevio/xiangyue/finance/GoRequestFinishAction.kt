/*
 * A no-argument callback that closes the withdraw page, removing the activity from its stack
 * before finishing it.
 */
package com.garnevio.xiangyue.finance

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class GoRequestFinishAction(private val activity: WithdrawActivity) : () -> Unit {
    override fun invoke() {
        // A supported redirect skips both steps.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5581, arrayOf(), Void::class.java).isSupported) {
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
