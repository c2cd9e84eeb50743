/*
 * Zero-argument callback that removes the splash activity from the app's activity stack and then
 * finishes it. A Robust patch in changeQuickRedirect can take over.
 */
package com.garnevio.xiangyue.splash

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class JumpToMainAction2(val activity: SplashActivity) : () -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        // A supporting patch replaces the whole body, so neither step below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, JumpToMainAction2.changeQuickRedirect, false, 11306,
                arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        activity.removeFromStack()
        activity.finish()
    }
}
