/*
 * Fetches a user's info by uid from the user API, always passing 1 as the second argument.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun GSHomePageVMViewModel.queryDataResult(uid: Long): GSBaseResponse<GSUserInfo> =
    userApi.getUserInfo(uid, 1)
