package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.AddAndRemoveFriend
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import tech.fenmeria.network.model.BaseModel

/**
 * Same AddAndRemoveFriend payload as addLikeResult, sent to take the like back.
 */
suspend fun GSHomePageVMViewModel.blockLikeResult(uid: Long): GSBaseResponse<BaseModel> {
    return getUserApi().removeFriend(AddAndRemoveFriend(uid))
}
