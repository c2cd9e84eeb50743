package app.chat.viewmodel

import app.finance.GSUserApi
import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.BannerModel
import kotlinx.coroutines.CoroutineScope

/** Request block of ImChatModel.getImBanners. */
class GetImBannersResultCoroutine(
    private val userApi: GSUserApi
) {
    // The scope is the coroutine's receiver and is not used by the request.
    suspend operator fun invoke(scope: CoroutineScope): ApiResponse<BannerModel> =
        userApi.getImBanners(8)
}
