/*
 * Builds a PullBlack request for the given uid, with its second argument fixed at 1, and returns
 * the response from getUserApi().pullBlack unchanged; any exception from the suspending call
 * reaches the caller.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.PullBlack
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import app.core.network.model.BaseResponse

suspend fun GSHomePageVMViewModel.addBlackResult(uid: Long): GSBaseResponse<BaseResponse> {
    val black = PullBlack(uid, 1)
    return getUserApi().pullBlack(black)
}
