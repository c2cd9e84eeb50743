/*
 * Wraps the uid in AddAndRemoveFriend and returns the response from getUserApi().addFriend, typed
 * as LikeStateResult; any exception from the suspending call reaches the caller.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import com.garnevio.xiangyue.repository.source.api.AddAndRemoveFriend
import com.garnevio.xiangyue.repository.source.api.LikeStateResult
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun GSHomePageVMViewModel.addLikeResult(uid: Long): GSBaseResponse<LikeStateResult> {
    return getUserApi().addFriend(AddAndRemoveFriend(uid))
}
