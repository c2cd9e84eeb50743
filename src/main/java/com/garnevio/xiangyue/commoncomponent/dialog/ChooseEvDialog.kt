package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Lets a tester choose the server environment: the first choice is the public one, the second the
 * test one.
 */
class ChooseEvDialog(context: Context, onPublic: () -> Unit, onTest: () -> Unit) {
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle("选择环境")
        .setItems(arrayOf("正式环境", "测试环境")) { d, which ->
            if (which == 0) onPublic() else onTest()
            d.dismiss()
        }
        .create()

    fun setCancelable(cancelable: Boolean) = dialog.setCancelable(cancelable)

    fun show() = dialog.show()
}
