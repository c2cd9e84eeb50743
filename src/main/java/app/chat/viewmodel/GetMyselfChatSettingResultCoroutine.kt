package app.chat.viewmodel

import app.finance.GSUserApi
import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.ChatSettingResult
import kotlinx.coroutines.CoroutineScope

/** Request block of ImChatModel.getMyselfChatSetting. */
class GetMyselfChatSettingResultCoroutine(
    private val userApi: GSUserApi,
    private val uid: Long
) {
    // The scope is the coroutine's receiver and is not used by the request.
    suspend operator fun invoke(scope: CoroutineScope): ApiResponse<ChatSettingResult> =
        userApi.getChatSetting(uid)
}
