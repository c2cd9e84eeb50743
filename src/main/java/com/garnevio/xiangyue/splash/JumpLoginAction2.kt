/*
 * Zero-argument callback for SplashActivity. It finishes every activity held by
 * ActivityStackManager, then starts login through AccountHelper with the splash activity as
 * context. A Robust patch set in changeQuickRedirect can replace this body.
 */
package com.garnevio.xiangyue.splash

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.common.util.AccountHelper
import app.activity.stack.ActivityStackManager

class JumpLoginAction2(val activity: SplashActivity) : () -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        // If a patch is installed and reports support, it handles the call and the code below is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, JumpLoginAction2.changeQuickRedirect, false, 11301,
                arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        ActivityStackManager.getInstance().finishAll()
        AccountHelper.jumpLogin(activity)
    }
}
