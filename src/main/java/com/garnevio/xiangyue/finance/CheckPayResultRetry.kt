/*
 * Queries an order's pay result on the IO dispatcher, then retries or shows success on the calling
 * context.
 */
package com.garnevio.xiangyue.finance

import app.device.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RechargeActivity.checkPayResultRetry(
    retryCount: Int,
    orderId: String,
) {
    // Counted down once per call, e.g. 3 becomes 2 for the next retryQuery.
    val nextRetryCount = retryCount - 1
    val result =
        withContext(Dispatchers.IO) {
            checkPayResultQuery(orderId)
        }
    if (result == null) {
        // 什么都不做
    } else if (result.dm_error != 0) {
        ToastUtils.showToast(result.error_msg ?: "")
        retryQuery(nextRetryCount, orderId)
    } else {
        result.data?.apply {
            // States other than 0 and 2 end the flow without any message.
            when (orderState) {
                0 -> retryQuery(nextRetryCount, orderId)
                2 -> showPaySuccessStatic(this)
            }
        }
    }
}
