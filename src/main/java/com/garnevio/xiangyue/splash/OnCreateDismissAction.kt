/*
 * Callback that receives a Dialog. It dismisses that dialog, removes the splash activity from the
 * activity stack and finishes it, unless a Robust patch takes over.
 */
package com.garnevio.xiangyue.splash

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class OnCreateDismissAction(val activity: SplashActivity) : (Dialog) -> Unit {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(dialog: Dialog) {
        // The dialog and its class are passed along so a patch gets the same argument.
        if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, OnCreateDismissAction.changeQuickRedirect, false, 11308,
                arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) {
            return
        }
        dialog.dismiss()
        activity.removeFromStack()
        activity.finish()
    }
}
