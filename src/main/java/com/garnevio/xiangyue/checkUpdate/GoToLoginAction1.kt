/*
 * Closes the activity's dialog if one is attached, then asks the activity stack manager to finish
 * all activities.
 */
package com.garnevio.xiangyue.checkUpdate

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.activity.stack.ActivityStackManager

internal class GoToLoginAction1(private val activity: GSSettingVMActivity) : () -> Unit {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6107, arrayOf<Class<*>>(), Void::class.java).isSupported) return
        // The null check only guards the dismiss, so finishAll still runs when no dialog exists.
        if (GSSettingVMActivity.dialogOf(activity) != null) {
            GSSettingVMActivity.dialogOf(activity)?.dismiss()
        }
        // Runs whether or not a dialog was found, so the stack is always cleared once the patch
        // check passes.
        ActivityStackManager.getInstance().finishAll()
    }
}
