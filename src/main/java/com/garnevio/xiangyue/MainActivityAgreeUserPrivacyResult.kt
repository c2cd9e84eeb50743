/*
 * Sends the current user's uid and the given privacy version to the agree-privacy call on
 * MainActivity's userApi, and returns the response unchanged.
 */
package com.garnevio.xiangyue

import app.common.user.UserManager
import com.garnevio.xiangyue.repository.source.api.AgreePrivacyRequest
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

public suspend fun agreeUserPrivacyResult(activity: MainActivity,version:Long): GSBaseResponse<BaseModel> {
  return activity.userApi.agreePrivacy(AgreePrivacyRequest(UserManager.getUser().uid, version))
}
