/*
 * Fetches GuardStates for the given peer uid from the user API and returns the wrapped response as
 * is.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.GuardStates
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun GSHomePageVMViewModel.queryGuardStatusResult(peerUid: Long): GSBaseResponse<GuardStates> =
    userApi.getGuardStatus(peerUid)
