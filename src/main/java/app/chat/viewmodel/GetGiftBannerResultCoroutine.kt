package app.chat.viewmodel

import app.finance.GSUserApi
import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.BannerResult
import kotlinx.coroutines.CoroutineScope

/** Request block of ImChatModel.getGiftBanner. */
class GetGiftBannerResultCoroutine(
    private val userApi: GSUserApi
) {
    // The scope is the coroutine's receiver and is not used by the request.
    suspend operator fun invoke(scope: CoroutineScope): ApiResponse<BannerResult> =
        userApi.getGiftBanner(6)
}
