/*
 * Suspends on the user API's getInviteInfo call and returns its wrapped response unchanged to the
 * caller.
 */
package com.garnevio.xiangyue.checkUpdate

import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun GSSettingVMActivity.queryInviteInfoResult(): GSBaseResponse<InviteInfo> {
    return userApiOf().getInviteInfo()
}
