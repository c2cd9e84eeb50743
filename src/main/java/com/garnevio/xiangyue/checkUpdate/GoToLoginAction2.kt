/*
 * Does the same as GoToLoginAction1: it dismisses the activity's dialog when present, then
 * finishes all activities on the stack.
 */
package com.garnevio.xiangyue.checkUpdate

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.activity.stack.ActivityStackManager

internal class GoToLoginAction2(private val activity: GSSettingVMActivity) : () -> Unit {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6110, arrayOf<Class<*>>(), Void::class.java).isSupported) return
        if (GSSettingVMActivity.dialogOf(activity) != null) {
            GSSettingVMActivity.dialogOf(activity)?.dismiss()
        }
        ActivityStackManager.getInstance().finishAll()
    }
}
