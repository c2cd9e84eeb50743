/*
 * Updates certificate photo state from portrait_re_audit_status, but only while UserManager
 * reports no login. Status 0 clears the cert state. Any other status sets hasCert false and shows
 * that status.
 */
package com.garnevio.xiangyue

import im.message.api.LongConnectManager as LongConnectionManager
import app.common.user.UserManager
import com.garnevio.xiangyue.repository.source.api.DynamicClientSwitch

/**
 * 根据 portrait_re_audit_status 处理证件照状态，
 * 仅在 UserManager 判定为 false 时生效。
 */
suspend fun MainActivity.applyPortraitReAuditStatus(dynamicClientSwitch: DynamicClientSwitch) {
    // When the user is logged in, both conditions fail and nothing changes.
    if (dynamicClientSwitch.portrait_re_audit_status == 0 && !UserManager.getInstance()
            .isLogin()
    ) {
        MainActivity.clearCertStatus(this)
    } else if (dynamicClientSwitch.portrait_re_audit_status != 0 && !UserManager.getInstance()
            .isLogin()
    ) {
        LongConnectionManager.hasCert = false
        MainActivity.showCertStatus(this, dynamicClientSwitch.portrait_re_audit_status)
    }
}
