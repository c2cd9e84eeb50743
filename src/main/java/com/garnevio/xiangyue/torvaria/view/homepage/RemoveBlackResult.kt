/*
 * Builds a PullBlack request from the uid and the fixed value 2, sends it through the view model's
 * API, and returns the wrapped response; exceptions reach the caller.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.PullBlack
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope
import app.core.network.model.BaseResponse

suspend fun CoroutineScope.removeBlackResult(viewModel: GSHomePageVMViewModel, uid: Long): GSBaseResponse<BaseResponse> {
    val params = PullBlack(
        uid,
        2
    )
    return GSHomePageVMViewModel.getApi(viewModel).pullBlack(params)
}
