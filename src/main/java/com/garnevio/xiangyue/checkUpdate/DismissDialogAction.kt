/*
 * Shared, stateless dialog handler that only dismisses the dialog passed to it.
 */
package com.garnevio.xiangyue.checkUpdate

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object DismissDialogAction : (Dialog) -> Unit {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(dialog: Dialog) {
        // Returns early when a patch set in changeQuickRedirect handles the call.
        if (PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 6114, arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) return
        dialog.dismiss()
    }
}
