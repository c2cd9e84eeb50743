/*
 * Runs the recharge-history request from financeApi on the IO dispatcher and returns its wrapped
 * response, which may be null, to the suspended caller.
 */
package com.garnevio.xiangyue.finance

import com.garnevio.xiangyue.repository.source.api.RspGetRechargeHistoryEntity
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RechargeActivity.fetchRechargeHistoryResult(): GSBaseResponse<RspGetRechargeHistoryEntity>? {
    // The API reference is read on the caller's context before the switch to the IO dispatcher.
    val api = financeApi
    return withContext(Dispatchers.IO) {
        api.getRechargeHistory()
    }
}
