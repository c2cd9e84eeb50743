/*
 * Posts the order request to the Yinshang order-detail endpoint on the IO dispatcher, with an
 * empty string as the second argument, and returns the nullable YinshangOrderModel response.
 */
package com.garnevio.xiangyue.finance

import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import com.garnevio.xiangyue.repository.source.api.YinshangOrderModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RechargeActivity.fetchYinshangOrderResult(requestBody: RqGetOrderParams): GSBaseResponse<YinshangOrderModel>? {
    val api = financeApi
    return withContext(Dispatchers.IO) {
        api.getYinshangOrderDetail(requestBody, "")
    }
}
