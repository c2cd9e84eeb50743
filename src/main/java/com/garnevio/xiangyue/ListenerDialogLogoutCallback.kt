/*
 * A dialog listener that starts logout through the activity's jump service, then closes the dialog
 * it received.
 */
package com.garnevio.xiangyue

import android.app.Dialog

/**
 * 通过跳转服务执行登出，并关闭弹窗
 */
internal class ListenerDialogLogoutCallback(private val activity: MainActivity) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        MainActivity.getJumpService(activity).logout()
        dialog.dismiss()
    }
}
