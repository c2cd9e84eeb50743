/*
 * Fetches an HTProtect token, logs its length, then launches the WY token result query in the
 * activity's lifecycle scope.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import androidx.lifecycle.lifecycleScope
import com.netease.htprotect.HTProtect
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.log.Logger2

/** 获取HTProtect token后在lifecycleScope中发起查询 */
class QueryWYTokenScopeBlock(private val activity: GSHomePageVMActivity) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // The call waits with a 3000 timeout argument and may yield a null token.
        val token = HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID").token
        // Only the length is logged, 0 when null, so the token text stays out of logs.
        Logger2.c("KK", "当前token长度=${token?.length ?: 0}")
        val exceptionHandler = CoroutineExceptionHandler { _, error ->

        }
        // lifecycleScope cancels this query when the activity is destroyed.
        activity.lifecycleScope.launch(exceptionHandler) {
            // The new coroutine, not the caller's scope, is handed on.
            QueryWYTokenResultBlock(activity, token).invoke(scope = this)
        }
    }
}
