/*
 * Stateless dialog callback that closes whichever dialog it is invoked with.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import android.app.Dialog

/**
 * 关闭该Dialog
 */
object RemoveReportDialogDismiss : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) = with(dialog) { dismiss() }
}
