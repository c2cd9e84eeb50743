/*
 * Posts the order request to the WeChat order-detail endpoint on the IO dispatcher, with an empty
 * string as the second argument, and returns the nullable response that fetchWechatOrderInfo
 * checks.
 */
package com.garnevio.xiangyue.finance

import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RechargeActivity.fetchWechatOrderResult(requestBody: RqGetOrderParams): GSBaseResponse<WechatOrderModel>? {
    val api = financeApi
    return withContext(Dispatchers.IO) {
        api.getWechatOrderDetail(requestBody, "")
    }
}
