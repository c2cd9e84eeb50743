/*
 * Fetches an HTProtect token and logs only whether one was returned. It then starts
 * dynamicClientSwitchInner with that token on the activity's lifecycleScope, with failures routed
 * to PoorNetworkDelayHandler. The class is a suspend block with a CoroutineScope receiver, so
 * coroutine builders can take it directly.
 */
package com.garnevio.xiangyue

import androidx.lifecycle.lifecycleScope
import com.netease.htprotect.HTProtect
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.log.Logger2
import app.core.PoorNetworkDelayHandler

internal class DynamicClientSwitchBlock(val activity: MainActivity) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val token = HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID")
        // The token value itself is not written to the log
        Logger2.log("KK", "当前token=" + if (token.token.isNullOrEmpty()) "" else "***")
        activity.lifecycleScope.launch(PoorNetworkDelayHandler(CoroutineExceptionHandler, activity)) {
            dynamicClientSwitchInner(activity, token)
        }
    }
}
