/*
 * A stateless singleton dialog handler that dismisses the dialog passed to it and touches no
 * activity.
 */
package com.garnevio.xiangyue.finance

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object DismissDialog : Function1<Dialog, Unit> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    override fun invoke(dialog: Dialog) {
        // A supported redirect skips the dismiss.
        if (PatchProxy.proxy(arrayOf(dialog), this, changeQuickRedirect, false, 5561, arrayOf(Dialog::class.java), Void::class.java).isSupported) {
            return
        }
        dialog.dismiss()
    }
}
