/*
 * Suspending wrapper around the user API's logout call.
 */
package com.garnevio.xiangyue.checkUpdate

import app.common.user.UserManager
import app.device.IdentifierUtils
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

/**
 * 调用退出登录接口。
 */
internal suspend fun requestLogout(activity: GSSettingVMActivity): GSBaseResponse<BaseModel> {
    // Sends the device id and the current user's uid, and returns the response as is for the
    // caller to check.
    return GSSettingVMActivity.userApiOf(activity).logout(
            IdentifierUtils.getDid(),
            UserManager.currentUser().getUid())
}
