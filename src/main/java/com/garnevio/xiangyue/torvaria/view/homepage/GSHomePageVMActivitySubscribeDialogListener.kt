/*
 * Implements the dialog callback for the homepage activity: when invoked, it runs loadData on the
 * activity's user API, unless a Robust patch intercepts the call first.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GSHomePageVMActivitySubscribeDialogListener(private val activity: GSHomePageVMActivity) :
        Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        // If a patch is assigned to changeQuickRedirect and reports the call as supported, the
        // patched code replaces this body and loadData is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 4553, arrayOf(Dialog::class.java), Void::class.java).isSupported) {
            return
        }
        activity.getUserApi().loadData(activity, false, null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
