/*
 * Fetches an HTProtect token, passing 3000 and a business id, logs that it arrived, then stores
 * the token in the activity's view model through setYdToken.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import app.log.Logger2
import com.netease.htprotect.HTProtect
import kotlinx.coroutines.CoroutineScope

/**
 * 通过HTProtect获取Token
 */
class QueryWyTokenHandler(
    private val activity: OnlineFirstChatActivity
) {
    suspend fun invoke(scope: CoroutineScope) {
        val token = HTProtect.getToken(3000, "YOUR_HTPROTECT_BUSINESS_ID").token
            Logger2.log("KK", "当前token已获取")
            OnlineFirstChatActivity.getViewModelOf(activity).setYdToken(token)
    }
}
