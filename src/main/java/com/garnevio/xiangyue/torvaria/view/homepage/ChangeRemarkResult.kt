/*
 * Sends the edited remark for the given id to the user API and returns the server's wrapped
 * response unchanged.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.EditRemarkRequest
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

suspend fun GSHomePageVMViewModel.changeRemarkResult(
    id: Long,
    remark: String
): GSBaseResponse<BaseModel> = userApi.editRemark(EditRemarkRequest(id, remark))
