/*
 * Acts on a nullable certification state for one activity: non-zero codes go to the activity's
 * handler, and zero completes the portrait dialog flow.
 */
package com.garnevio.xiangyue

import im.message.api.LongConnectManager as LongConnectionManager

/**
 * 处理认证状态：非 0 时交给页面处理；为 0 且头像弹窗存在时标记已认证、关闭弹窗并继续后续流程
 */
internal class ListenerStateHandler(private val state: Int?, private val activity: MainActivity) {
    fun handle(): Any? {
        // Null does nothing. For example, state 3 calls handleCertState(activity, 3).
        if (state == null || state != 0) {
            if (state != null) {
                MainActivity.handleCertState(activity, state)
            }
        } else if (MainActivity.getPortraitDialog(activity) != null) {
            LongConnectionManager.hasCert = true
            MainActivity.getPortraitDialog(activity)?.dismiss()
            activity.onCertificationPassed()
        }
        return Unit
    }
}
