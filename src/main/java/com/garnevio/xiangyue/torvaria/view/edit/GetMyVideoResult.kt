/*
 * Requests video data for the view model's userId from its user API, always passing 0L as the
 * second argument, and returns the response unchanged.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import com.garnevio.xiangyue.repository.source.api.UserVideo
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

class GetMyVideoResult(
    private val model: com.garnevio.xiangyue.torvaria.view.edit.GSUserEditVMViewModel
) {

    suspend operator fun invoke(): GSBaseResponse<UserVideo> {
        val api = model.userApi
        return api.getMyVideo(model.userId,0L)
    }
}
