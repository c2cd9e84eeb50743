/*
 * Dialog handler that closes the dialog it receives and then starts logout on the settings
 * activity it was built with.
 */
package com.garnevio.xiangyue.checkUpdate

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class DismissAndLogoutAction(private val activity: GSSettingVMActivity) : (Dialog) -> Unit {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(dialog: Dialog) {
        // If a patch attached through changeQuickRedirect supports this call, the dismiss and
        // logout are skipped.
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 6115, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        dialog.dismiss()
        activity.logout()
    }
}
