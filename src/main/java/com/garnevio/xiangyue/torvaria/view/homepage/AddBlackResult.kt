package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.PullBlack
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

/**
 * Returns the raw response unchecked, and the second PullBlack argument is always 1.
 */
suspend fun GSHomePageVMViewModel.addBlackResult(uid: Long): GSBaseResponse<BaseModel> {
    val black = PullBlack(uid, 1)
    return getUserApi().pullBlack(black)
}
