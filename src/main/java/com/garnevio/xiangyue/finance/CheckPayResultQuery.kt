/*
 * Forwards an order id to financeApi.getPayDetail and returns its response, which may be null.
 */
package com.garnevio.xiangyue.finance

import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun RechargeActivity.checkPayResultQuery(orderId: String): GSBaseResponse<PayResultEntity>? {
    return financeApi.getPayDetail(orderId)
}
