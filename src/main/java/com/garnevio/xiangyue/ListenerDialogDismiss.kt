/*
 * A single shared dialog listener that dismisses the passed dialog and does nothing else.
 */
package com.garnevio.xiangyue

import android.app.Dialog

/**
 * 仅关闭弹窗
 */
internal object ListenerDialogDismiss : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
