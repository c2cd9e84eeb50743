/*
 * Dialog callback whose only effect is dismissing the dialog given.
 */
package com.garnevio.xiangyue.videochat.chat

import android.app.Dialog

internal object DismissDialogThird : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
