package app.chat.viewmodel

import app.finance.FinanceApi
import api.response.ApiResponse
import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity
import kotlinx.coroutines.CoroutineScope

/** Request block of ImChatModel.fetchGoldData. */
class FetchGoldDataResultCoroutine(
    private val financeApi: FinanceApi
) {
    // The scope is the coroutine's receiver and is not used by the request.
    suspend operator fun invoke(scope: CoroutineScope): ApiResponse<RspGetRechargeInfoEntity> =
        financeApi.getRechargeInfo(1)
}
