/*
 * Calls the user API's logout endpoint with the device id and current uid, and returns the
 * response unchanged.
 */
package com.garnevio.xiangyue

import app.common.user.UserManager
import app.device.IdentifierUtils
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

/**
 * 以设备 id 和当前用户 uid 请求登出接口
 */
internal class LogoutResultFetcher(private val activity: MainActivity) {
    suspend fun fetch(): GSBaseResponse<BaseModel> {
        // Suspends until the call finishes, and errors are not caught here.
        return MainActivity.getUserApi(activity).logout(IdentifierUtils.getDid(), UserManager.getCurrentUser().getUid())
    }
}
