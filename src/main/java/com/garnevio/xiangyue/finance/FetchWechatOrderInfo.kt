/*
 * Builds a WeChat order request from the source code, peer, call message id and level, then
 * fetches the order through fetchWechatOrderResult. If a response arrives, it clears activities
 * through ActivityStackManager and, for source 7 only, may run simulationAnswer. It then either
 * shows the server error or hands the order data to PayManager with payCallback.
 */
package com.garnevio.xiangyue.finance

import app.device.ToastUtils
import app.activity.stack.ActivityStackManager
import app.pay.order.callback.PayManager
import com.garnevio.xiangyue.repository.source.api.GetOrderExtra
import com.garnevio.xiangyue.repository.source.api.GetOrderSceneInfo
import com.garnevio.xiangyue.repository.source.api.RqGetOrderParams
import app.log.Logger

internal suspend fun RechargeActivity.fetchWechatOrderInfo(
    from: Int,
    peer_uid: Long,
    callMessageId: String,
    levelId: Long,
    manner: String
) {
    // Sources 2 and 3 carry the call message id in the second id slot of the scene info
    val getOrderEx =
        when (from) {
            2, 3 -> {
                GetOrderExtra(GetOrderSceneInfo(from, peer_uid, "", callMessageId, pageId))
            }
            else -> {
                // Every other source puts the call message id in the first id slot and leaves the
                // second empty.
                GetOrderExtra(GetOrderSceneInfo(from, peer_uid, callMessageId, "", pageId))
            }
        }
    val requestBody = RqGetOrderParams(levelId, manner, getOrderEx)

    val result = fetchWechatOrderResult(requestBody)
    // A null response returns here, before any activity is finished or any toast or payment
    // happens.
    result ?: return
    ActivityStackManager.getInstance().finishStrategyActivities()
    // The finish call always runs because it comes first in the condition; simulationAnswer
    // follows only when it returns true and from is 7.
    if (ActivityStackManager.getInstance().finishGetOrderMaleActivity() && from == 7) {
        simulationAnswer()
    }
    // Zero means success; any other value logs and toasts error_msg instead of starting payment.
    if (result.dm_error != 0) {
        Logger.print("微信充值error", result.error_msg)
        ToastUtils.show(result.error_msg)
    } else {
        Logger.print("微信充值", result.data?.orderId.toString())
        PayManager.instance().doWxPay(result.data, payCallback)
    }
}
