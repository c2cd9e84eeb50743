/*
 * load sends an EditRemarkRequest, pairing the widget's uid with the remark string given at
 * construction, to editRemark and returns the response unchanged.
 */
package com.garnevio.xiangyue.imbizcomponent.view

import com.garnevio.xiangyue.repository.source.api.EditRemarkRequest
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

class UserCardWidgetUpRemarkResult(private val widget: UserCardWidget, private val string: String) {
    suspend fun load(): GSBaseResponse<BaseModel> {
        return widget.userApi().editRemark(EditRemarkRequest(widget.uid, string))
    }
}
