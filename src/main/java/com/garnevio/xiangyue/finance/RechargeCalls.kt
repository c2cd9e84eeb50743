package com.garnevio.xiangyue.finance

import api.response.ApiResponse
import app.device.SharedPrefsHelper
import app.finance.FinanceApi
import com.garnevio.xiangyue.repository.source.api.AlipayOrderModel
import com.garnevio.xiangyue.repository.source.api.PayResultEntity
import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import com.garnevio.xiangyue.repository.source.api.WechatOrderModel
import com.garnevio.xiangyue.repository.source.api.YinshangOrderModel
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

// The recharge screen's calls under the names it uses for them.

/** The pre-orders without the device token (tdid), which the screen does not send. */
internal suspend fun FinanceApi.getWechatOrderInfo(params: RqGetOrderParams): GSBaseResponse<WechatOrderModel> =
    getWechatOrderDetail(params, "")

internal suspend fun FinanceApi.getAlipayOrderInfo(params: RqGetOrderParams): GSBaseResponse<AlipayOrderModel> =
    getAlipayOrderDetail(params, "")

internal suspend fun FinanceApi.getYinshangOrderDetail(params: RqGetOrderParams): GSBaseResponse<YinshangOrderModel> =
    getYinshangOrderDetail(params, "")

/** A stored setting, or [default] when it is not set. */
internal fun <T> SharedPrefsHelper.getValue(key: String, default: T): T = get(key, default)

/** The task the recharge pays for (the route's key_task_id). */
internal val RechargeActivity.pageId: String
    get() = taskId

/** Shows a confirmed payment and closes the screen. */
internal fun RechargeActivity.showPaySuccessStatic(payResult: PayResultEntity?) =
    RechargeActivity.showPaySuccessStatic(this, payResult)
