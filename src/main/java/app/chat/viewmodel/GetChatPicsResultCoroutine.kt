package app.chat.viewmodel

import app.finance.GSUserApi
import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.GetChatPicList
import kotlinx.coroutines.CoroutineScope

/** Request block of ImChatModel.getChatPics. */
class GetChatPicsResultCoroutine(
    private val userApi: GSUserApi,
    private val uid: Long
) {
    // The scope is the coroutine's receiver and is not used by the request.
    suspend operator fun invoke(scope: CoroutineScope): ApiResponse<GetChatPicList> =
        userApi.getChatPicList(uid, 2L)
}
