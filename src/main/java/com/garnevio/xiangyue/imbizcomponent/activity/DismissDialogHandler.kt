/*
 * Function object that dismisses whatever dialog it is given.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.app.Dialog

internal object DismissDialogHandler : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
