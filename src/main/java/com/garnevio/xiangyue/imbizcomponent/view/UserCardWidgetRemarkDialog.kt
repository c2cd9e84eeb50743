package com.garnevio.xiangyue.imbizcomponent.view

import android.app.Dialog

class UserCardWidgetRemarkDialog(private val widget: UserCardWidget) : Function2<Dialog, String, Unit> {

    /**
     * This callback never dismisses the dialog itself; it only forwards the remark.
     */
    override fun invoke(dialog: Dialog, remark: String) {
        // A blank remark is sent as an empty one
        var str = ""
        if (!remark.isBlank()) {
            str = remark
        }
        widget.upRemark(str)
    }
}
