package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.PullReport
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.CoroutineScope
import tech.fenmeria.network.model.BaseModel

suspend fun CoroutineScope.removeReportResult(viewModel: GSHomePageVMViewModel, uid: Long): GSBaseResponse<BaseModel> {
    // Unlike removeBlack, the request carries only the uid; failures are not caught here.
    val params = PullReport(uid)
    return GSHomePageVMViewModel.getApi(viewModel).removeReport(params)
}
