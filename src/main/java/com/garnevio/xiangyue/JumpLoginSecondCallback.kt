/*
 * A no-argument callback that writes the current user's uid to common preferences, finishes all
 * stacked activities, then navigates to login.
 */
package com.garnevio.xiangyue

import app.common.user.UserManager
import app.common.util.AccountHelper
import app.device.PrefStore
import app.device.SharedPrefsHelper
import app.activity.stack.ActivityStackManager

/**
 * 记录登出用户的 uid，关闭所有页面后跳转到登录页
 */
internal class JumpLoginSecondCallback(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // The uid is stored before any page is closed.
        SharedPrefsHelper.put(PrefStore.getCommon(), PrefStore.PrefKeys.logoutUid, false, UserManager.getCurrentUser().getUid())
        ActivityStackManager.getInstance().finishAll()
        AccountHelper.navigateToLogin(activity)
    }
}
