/*
 * Calls the user API's freeCall and returns its wrapped FreeCallResult response unchanged.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.FreeCallResult
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun GSHomePageVMViewModel.queryFreeMsgResult(): GSBaseResponse<FreeCallResult> =
    userApi.freeCall()
