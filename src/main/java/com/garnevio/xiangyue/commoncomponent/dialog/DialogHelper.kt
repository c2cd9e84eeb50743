package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.Dialog
import android.content.Context
import app.ui.dialog.TwoButtonDialog

/** The two-button confirm dialog as the screens open it: the back button on the left, the next one on the right. */
object DialogHelper {

    fun showConfirmDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        backText: String? = null,
        onBackClick: (Dialog) -> Unit = { it.dismiss() },
        nextText: String? = null,
        onNextClick: (Dialog) -> Unit = { it.dismiss() }
    ): Dialog {
        val dialog = TwoButtonDialog(context)
        dialog.setTitle(title)
        dialog.setContentText(message)
        dialog.setCancelText(backText)
        dialog.setConfirmText(nextText)
        dialog.setOnBtnClickListener(object : TwoButtonDialog.ButtonListener {
            override fun onConfirm(twoButtonDialog: TwoButtonDialog) = onNextClick(twoButtonDialog)

            override fun onCancel(twoButtonDialog: TwoButtonDialog) = onBackClick(twoButtonDialog)
        })
        dialog.show()
        return dialog
    }
}
