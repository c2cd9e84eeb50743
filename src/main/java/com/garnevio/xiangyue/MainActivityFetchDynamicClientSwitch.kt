/*
 * Requests the switch config on the IO dispatcher, sending the anti-cheat token as Base64 text.
 */
package com.garnevio.xiangyue

import android.util.Base64
import com.netease.htprotect.result.AntiCheatResult
import com.garnevio.xiangyue.repository.source.api.DynamicClientSwitch
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程请求动态客户端开关配置，
 * 请求时携带 Base64（NO_WRAP）编码后的防作弊 token。
 */
suspend fun MainActivity.fetchDynamicClientSwitch(acResult: AntiCheatResult): GSBaseResponse<DynamicClientSwitch> {
    return withContext(Dispatchers.IO) {
        val tokenBase64 =
            Base64.encodeToString(acResult.token.toByteArray(), Base64.NO_WRAP)
        userApi.getDynamicClientSwitch("", 1, tokenBase64)
    }
}
