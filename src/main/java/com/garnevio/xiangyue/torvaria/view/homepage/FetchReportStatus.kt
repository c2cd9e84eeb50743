/*
 * Asks the API held by the given view model for the report status of uid and returns the wrapped
 * response unchanged, without catching failures.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.ReportStatusEntity
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchReportStatus(viewModel: GSHomePageVMViewModel, uid: Long): GSBaseResponse<ReportStatusEntity> {
    return GSHomePageVMViewModel.getApi(viewModel).getReportStatus(uid)
}
