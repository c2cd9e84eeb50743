package app.chat.viewmodel

import app.finance.GSUserApi
import api.response.ApiResponse
import app.core.network.model.BaseResponse
import com.garnevio.xiangyue.repository.source.api.PullBlack
import kotlinx.coroutines.CoroutineScope

/** Request block of ImChatModel.blockUser: puts the peer on the block list. */
class BlockUserResultCoroutine(
    private val userApi: GSUserApi,
    private val peerUid: Long
) {
    // The scope is the coroutine's receiver and is not used by the request.
    suspend operator fun invoke(scope: CoroutineScope): ApiResponse<BaseResponse> =
        userApi.pullBlack(PullBlack(peerUid, 1))
}
