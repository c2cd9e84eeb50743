/*
 * Stateless callback that dismisses whichever Dialog it is given when invoked.
 */
package com.garnevio.xiangyue.imbizcomponent.view

import android.app.Dialog

object UserCardWidgetDismissDialog : Function1<Dialog, Unit> {

    override fun invoke(it: Dialog) {
        it.dismiss()
    }
}
