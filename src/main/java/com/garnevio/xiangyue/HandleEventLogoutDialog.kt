/*
 * A single shared (Dialog) -> Unit that dismisses whichever dialog it is handed.
 */
package com.garnevio.xiangyue

import android.app.Dialog

/**
 * 关闭登出弹窗
 */
internal object HandleEventLogoutDialog : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
