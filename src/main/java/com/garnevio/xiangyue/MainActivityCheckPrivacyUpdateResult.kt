package com.garnevio.xiangyue

import app.common.user.UserManager
import com.garnevio.xiangyue.repository.source.api.UserPrivacy
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import app.atom.AtomManager

public suspend fun checkPrivacyUpdateResult(activity: MainActivity): GSBaseResponse<UserPrivacy>? {
  // Device-info credentials count as missing when null, empty or "0"; only when both are present
  // is the request sent at once. For example, userId "0" with token "abc" falls through to the
  // checks below.
  if (AtomManager.getInstance().deviceInfo.getUserId().isNullOrEmpty() || AtomManager.getInstance().deviceInfo.getToken().isNullOrEmpty()) {
  } else if (AtomManager.getInstance().deviceInfo.getUserId() == "0" || AtomManager.getInstance().deviceInfo.getToken() == "0") {

  } else return activity.userApi.getUserPrivacy()

  // The fallback checks UserManager's stored user; a zero uid or an empty token calls
  // onNotLoggedIn and yields null instead of a request.
  if (UserManager.getUser().uid == 0L) {
    activity.onNotLoggedIn()
    return null
  }
  val token = UserManager.getUser().token
  if (token.isNullOrEmpty()) {
    activity.onNotLoggedIn()
    return null
  }
  // init runs only on this fallback path, before the request.
  UserManager.init(activity)
  return activity.userApi.getUserPrivacy()
}
