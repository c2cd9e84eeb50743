/*
 * Suspends on the user API's getUserCertStatus call and hands back the wrapped
 * certification-status response without inspecting it.
 */
package com.garnevio.xiangyue.checkUpdate

import com.garnevio.xiangyue.repository.source.api.UserCertStatus
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun GSSettingVMActivity.requestGetUserCertStatusResult(): GSBaseResponse<UserCertStatus> {
    return userApiOf().getUserCertStatus()
}
