/*
 * Sends a PullReport request carrying only the uid through the view model's API and returns the
 * wrapped response as is, leaving any failure to the caller.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.PullReport
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope
import app.core.network.model.BaseResponse

suspend fun CoroutineScope.removeReportResult(viewModel: GSHomePageVMViewModel, uid: Long): GSBaseResponse<BaseResponse> {
    val params = PullReport(uid)
    return GSHomePageVMViewModel.getApi(viewModel).pullReport(params)
}
