/*
 * Runs the recharge-info request from financeApi on the IO dispatcher and returns the nullable
 * wrapped response once the call completes.
 */
package com.garnevio.xiangyue.finance

import com.garnevio.xiangyue.repository.source.api.RspGetRechargeInfoEntity
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RechargeActivity.fetchRechargeInfoResult(): GSBaseResponse<RspGetRechargeInfoEntity>? {
    val api = financeApi
    return withContext(Dispatchers.IO) {
        api.getRechargeInfo()
    }
}
