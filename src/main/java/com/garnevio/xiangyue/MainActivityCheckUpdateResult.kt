/*
 * Asks for update info through MainActivity's userApi and returns the response unchanged.
 */
package com.garnevio.xiangyue

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUpdateModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

public suspend fun checkUpdateResult(activity: MainActivity): GSBaseResponse<GSUpdateModel> {
  return activity.userApi.checkUpdate()
}
