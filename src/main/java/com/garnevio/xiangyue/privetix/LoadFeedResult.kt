/*
 * Sends the regular feed request through the view model's api, packing gender, cursor and the
 * condition map into request params, and returns that call's response.
 */
package com.garnevio.xiangyue.privetix

import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import com.garnevio.xiangyue.repository.source.api.RqFeedParams
import com.garnevio.xiangyue.repository.source.api.RspFeedEntity

internal suspend fun loadFeedResult(
    viewModel: HallVMViewModel,
    gender: Int,
    cursor: String,
    condition: Map<String, List<String>>
): GSBaseResponse<RspFeedEntity?> {
    return viewModel.api.getFeed(
        RqFeedParams(
            gender,
            cursor,
            condition
        )
    )
}
