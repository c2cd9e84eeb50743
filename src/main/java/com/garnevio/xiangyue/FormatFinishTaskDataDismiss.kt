/*
 * Acts as a dialog callback: it closes the given dialog first, then shows the finish-task
 * animation on the activity the stack manager reports as laseNoRechargeActivity.
 */
package com.garnevio.xiangyue

import android.app.Dialog
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import app.activity.stack.ActivityStackManager
import app.ui.dialog.FinishTaskAnimationDialog

internal object FormatFinishTaskDataDismiss : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        val activity: BaseActivity = ActivityStackManager.getInstance().laseNoRechargeActivity
        FinishTaskAnimationDialog.show(activity)
    }
}
