/*
 * Sends the order request to financeApi.getAlipayOrderDetail with an empty second argument and
 * returns its response, which may be null.
 */
package com.garnevio.xiangyue.finance

import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel
import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

suspend fun RechargeActivity.fetchAlipayOrderInfoQuery(requestBody: RqGetOrderParams): GSBaseResponse<AlipayOrderModel>? {
    return financeApi.getAlipayOrderDetail(requestBody, "")
}
