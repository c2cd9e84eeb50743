package com.garnevio.xiangyue.rmbasecomponent.picselector

import androidx.fragment.app.FragmentActivity
import app.device.ToastUtils
import app.device.requestPermissionsOnActivity

/**
 * Asks [activity] for [permissions] before a picture is taken or picked: [permissionCheckedListener] runs once all are
 * granted. With [needCheckAgain] the granted state is checked first (nothing is asked for what the user has granted);
 * a refusal is toasted.
 */
fun requirePermissions(
    activity: FragmentActivity,
    vararg permissions: String,
    permissionCheckedListener: () -> Unit,
    needCheckAgain: Boolean = false
) = activity.requestPermissionsOnActivity(
    granted = permissionCheckedListener,
    deny = { _, _ -> ToastUtils.show("请开启相关权限后再试") },
    permission = arrayOf(*permissions),
    requestNow = needCheckAgain
)
