/*
 * Stateless dialog callback that simply dismisses the dialog passed in.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import android.app.Dialog

/**
 * 关闭该Dialog
 */
object SubscribeDismiss : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) = with(dialog) { dismiss() }
}
