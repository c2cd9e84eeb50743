/*
 * Dialog callback that closes the dialog, then has the activity's ViewModel confirm the user
 * captured at construction.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import android.app.Dialog
import com.garnevio.xiangyue.repository.data.user.GSUser

/**
 * 关闭Dialog并把该用户id交给ViewModel处理
 */
class SubscribeDismissAndSelect(
    private val activity: GSHomePageVMActivity,
    private val info: GSUser.Info
) :
    Function1<Dialog, Unit> {

    override fun invoke(dialog: Dialog) = with(dialog) {
        dismiss()
        // Runs after dismiss, so confirmation starts once the dialog is closed.
        activity.getViewModel().confirmUser(info.id)
    }
}
