/*
 * Builds an order request for a recharge level and payment manner, then fetches Alipay order data
 * on the IO dispatcher. It then closes related activities and either starts the Alipay payment or
 * reports the server error. A null response leaves everything as it is.
 */
package com.garnevio.xiangyue.finance

import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import app.pay.order.callback.PayManager
import com.garnevio.xiangyue.repository.source.api.GetOrderExtra
import com.garnevio.xiangyue.repository.source.api.GetOrderSceneInfo
import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger2 as b_2

suspend fun RechargeActivity.fetchAlipayOrderInfo(
    from: Int,
    peerUid: Long,
    callMessageId: String,
    levelId: Long,
    manner: String,
) {
    val rqGetOrderParams =
        RqGetOrderParams(
            levelId = levelId,
            payment = manner,
            extra =
                when (from) {
                    // For from 2 or 3, callMessageId travels as spunId with an empty chatId; any
                    // other from puts it in chatId and leaves spunId empty.
                    2, 3 ->
                        GetOrderExtra(
                            scene =
                                GetOrderSceneInfo(
                                    function = from,
                                    toUid = peerUid,
                                    chatId = "",
                                    spunId = callMessageId,
                                    taskId = taskId,
                                ),
                        )

                    else ->
                        GetOrderExtra(
                            scene =
                                GetOrderSceneInfo(
                                    function = from,
                                    toUid = peerUid,
                                    chatId = callMessageId,
                                    spunId = "",
                                    taskId = taskId,
                                ),
                        )
                },
        )
    val result =
        withContext(Dispatchers.IO) {
            fetchAlipayOrderInfoQuery(rqGetOrderParams)
        }
    if (result == null) {
        // 什么都不做
    } else {
        // Activities are closed before dm_error is checked, so this also happens when the order
        // request failed.
        ActivityStackManager.getInstance().finishStrategyActivities()
        // finishGetOrderMaleActivity runs first and is called for every from; simulationAnswer
        // follows only when it returns true and from is 7.
        if (ActivityStackManager.getInstance().finishGetOrderMaleActivity() && from == 7) {
            simulationAnswer()
        }
        if (result.dm_error != 0) {
            b_2.c("支付宝充值error", result.error_msg)
            ToastUtils.showMessage(result.error_msg)
        } else {
            // result.data and payCallback are handed to PayManager's Alipay payment together with
            // this activity.
            PayManager.getInstance().payWithAlipay(this, result.data, payCallback)
        }
    }
}
