/*
 * Gets a NetEase Yidun protection token, logs it, then posts it with the given scene from a
 * coroutine tied to the activity's lifecycle.
 */
package com.garnevio.xiangyue.videochat.chat

import androidx.lifecycle.lifecycleScope
import app.appraise.coroutine.SilentExceptionHandler1 as SilentExceptionHandler
import app.log.Logger
import com.netease.htprotect.HTProtect
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal fun startWYTokenQuery(self: MixVideoChatActivity, scene: String) {
    // 网易云盾查询Token
    val getToken = HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID").token
    Logger.log("KK", "当前token=$getToken")
    // lifecycleScope cancels the post if the activity is destroyed.
    self.lifecycleScope.launch(SilentExceptionHandler(CoroutineExceptionHandler)) {
        launchWYTokenRequest(self, getToken, scene)
    }
}
