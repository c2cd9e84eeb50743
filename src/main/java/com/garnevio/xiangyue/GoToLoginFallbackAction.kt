/*
 * Runs the same steps as GoToLoginAction: it finishes the activity stack first, then logs the
 * account out, passing this activity.
 */
package com.garnevio.xiangyue

import app.activity.stack.ActivityStackManager
import app.common.util.AccountHelper

internal class GoToLoginFallbackAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        ActivityStackManager.getInstance().finishAll()
        AccountHelper.logout(activity)
    }
}
