/*
 * Runs the WY token result query on the IO dispatcher for one captured token.
 */
package com.garnevio.xiangyue.torvaria.view.homepage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** 切换到IO调度器，用当前token查询结果 */
class QueryWYTokenResultBlock(private val activity: GSHomePageVMActivity, private val token: String?) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // withContext suspends the caller until the query returns, keeping the request off the
        // main thread.
        val queryTokenResult = withContext(Dispatchers.IO) {
            // A null token is passed to the API unchanged.
            activity.getJsonApi().queryWYTokenResult(token = token)
        }
    }
}
